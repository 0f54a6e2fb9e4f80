/*
 * Declares ProvidedModule's one injectable key, the members of Provided, and adds no bindings, so
 * every field of Provided is resolved from the app's graph.
 */
package nl.cyremex.kiosk;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

/** ProvidedModule's adapter, as Dagger's code generator would write it: it only injects Provided. */
public final class ProvidedModule$$ModuleAdapter extends ModuleAdapter<ProvidedModule> {

    public ProvidedModule$$ModuleAdapter() {
        super(new String[] { "members/nl.cyremex.kiosk.ProvidedModule$Provided" }, new Class<?>[0], false, new Class<?>[0], false, true);
    }

    @Override
    public void getBindings(Map<String, Binding<?>> bindings) {
    }
}
