package com.gartavia.juhesdk;

import android.app.Application;

/** The Application that each channel's game application extends. */
public class JuHeBaseApplication extends Application {
}
