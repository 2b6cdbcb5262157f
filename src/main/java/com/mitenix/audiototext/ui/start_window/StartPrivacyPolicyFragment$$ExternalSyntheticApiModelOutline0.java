/*
 * Declares an empty final class with no fields or methods.
 */
package com.mitenix.audiototext.ui.start_window;

public final /* synthetic */ class StartPrivacyPolicyFragment$$ExternalSyntheticApiModelOutline0 {
}
