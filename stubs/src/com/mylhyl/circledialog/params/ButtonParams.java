// Stand-in for CircleDialog (com.mylhyl:circleDialog, not served by Maven Central): a button's look.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
