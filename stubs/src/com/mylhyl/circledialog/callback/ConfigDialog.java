// Stand-in for CircleDialog (com.mylhyl:circleDialog, not served by Maven Central): lets the caller set DialogParams.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public abstract class ConfigDialog {
    public abstract void onConfig(DialogParams params);
}
