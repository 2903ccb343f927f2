// Stand-in for Google's User Messaging Platform (UMP) form error.
package com.google.android.ump;

public class FormError {
    public FormError(int errorCode, String message) {
    }
}
