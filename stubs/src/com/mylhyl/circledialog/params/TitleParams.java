// Stand-in for CircleDialog (com.mylhyl:circleDialog, not served by Maven Central): the title's look
// (the callers set no title, so nothing draws it).
package com.mylhyl.circledialog.params;

public class TitleParams {
    public int height;
}
