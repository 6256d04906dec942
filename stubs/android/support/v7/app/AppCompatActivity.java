// Stand-in for the support library's AppCompatActivity, which is served only from Google's own
// repository: a plain Activity, which is all that GL_Main, GL_MoreApps and GL_Previews use of it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
