/*
 * Abstract base for server callbacks that adds nothing to ServerResponseInterface.
 */
package com.mitenix.audiototext.utils.server;

public abstract class ServerResponse implements ServerResponseInterface {

}
