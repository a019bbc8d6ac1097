// Stand-in for the host's IdentityProvider.
package com.talnoro.identity;

/**
 * Supplies the identity a schema source uses to reach its location.
 */
public interface IdentityProvider {
}
