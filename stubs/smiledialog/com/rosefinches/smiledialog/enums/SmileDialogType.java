// Stand-in for the SmileDialog library, which no registry here serves: the dialog types the app uses.
package com.rosefinches.smiledialog.enums;

public enum SmileDialogType {
    WARNING, SUCCESS, ERROR
}
