/*
 * Holds the player's username, fixed at construction; the web pay tests expect it as the order's
 * user_id.
 */
package zty.sdk.model;

/** 玩家账号 */
public class Account {

	private String usn;

	public Account(String usn) {
		this.usn = usn;
	}

	public String getUsn() {
		return usn;
	}
}
