// Stand-in for CircleDialog (com.mylhyl:circleDialog, not served by Maven Central): lets the caller set ButtonParams.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public abstract class ConfigButton {
    public abstract void onConfig(ButtonParams params);
}
