/*
 * Declares an empty class with no fields or methods.
 */
package zalvadex.netgame.dalian4tai.net;

public class LoginServer {
}
