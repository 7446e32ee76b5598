package com.mu77.aam;

import android.app.Application;

/**
 * Base application class of the game shell; DemoApplication extends it.
 */
public class AAMApplication extends Application {
}
