/*
 * Fills the static DeviceUtils field of BitmapFactory: attach asks the linker for the DeviceUtils
 * binding, and inject, which needs attach to have run first, copies that binding's value into the
 * field.
 */
package nl.cyremex.kiosk.image;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

import nl.cyremex.kiosk.utils.DeviceUtils;

/**
 * Injects the static {@code @Inject} fields of {@link BitmapFactory}.
 */
public final class BitmapFactory$$StaticInjection extends StaticInjection {
  private Binding<DeviceUtils> _deviceUtils;

  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.DeviceUtils", BitmapFactory.class);
  }

  @Override
  public void inject() {
    BitmapFactory._deviceUtils = _deviceUtils.get();
  }
}
