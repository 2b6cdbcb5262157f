/*
 * Abstract class adding nothing to the cancel interface; subclasses implement cancel.
 */
package com.mitenix.audiototext.utils.dialogs.interfaces;

public abstract class DialogLoadingResult implements DialogLoadingResultInterface {
}
