/*
 * Client link to a game server: setters hold the session id, user id and server URL, requests
 * carry an action id, five integers, three strings and an urgency flag, and downloads are
 * requested or cancelled by file name.
 */
package unnamed;

public interface ServerConnection {

	public void setSessionId(String sessionId);

	public void setUserId(int userId);

	public void setGameServerUrl(String url);

	public void sendFighterData(int[] values, int count);

	public int sendRequest(int actId, int param1, int param2, int param3, int param4,
			int param5, String ps1, String ps2, String ps3,
			boolean urgent);

	public void cancelRequests();

	public int getCurrentActId();

	public void resetConnectionState();

	public void requestDownload(String fileName);

	public void cancelDownload(String fileName);
}
