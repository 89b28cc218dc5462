// Stand-in for CircleDialog (com.mylhyl:circleDialog, not served by Maven Central): lets the caller set TitleParams.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TitleParams;

public abstract class ConfigTitle {
    public abstract void onConfig(TitleParams params);
}
