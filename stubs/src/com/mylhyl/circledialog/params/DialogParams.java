// Stand-in for CircleDialog (com.mylhyl:circleDialog, not served by Maven Central): the dialog's
// corner radius and padding (left, top, right, bottom), in dp.
package com.mylhyl.circledialog.params;

public class DialogParams {
    public int radius;
    public int[] mPadding;
}
