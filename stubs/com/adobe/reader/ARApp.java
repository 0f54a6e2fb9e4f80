package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

/**
 * Stand-in for the outside PDF reader library's application class, which can't be had here. The
 * app names it only as a class literal in ApplicationModule's staticInjections, whose injectStatics
 * needs a static injection in it.
 */
public class ARApp {

    @Inject
    static Context _context;
}
