/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.zalbebex.buypassnow.interfaces;

public interface API {

}
