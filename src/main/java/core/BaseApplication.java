package core;

import android.app.Application;

/**
 * Application base of the app's own Application class.
 */
public class BaseApplication extends Application {
}
