/* Stand-in for the cocos2d-x engine activity (not rebuilt): only the view set-up the game's activity calls. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that shows the surface returned by onCreateView.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
