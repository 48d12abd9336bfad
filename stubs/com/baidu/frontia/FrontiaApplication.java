// Stand-in for Baidu Frontia's application base class (not served by Maven Central): a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
