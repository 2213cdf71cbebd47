//a friend's data and the texts it sends: "HEARTBEAT;name;status;gps" and "MESSAGE;name;text"
public class FriendData {

	String name;
	String statusMsg;

	String makeHeartbeat(String gps){
		return "HEARTBEAT;"+name+";"+statusMsg+";"+gps;
	}

	boolean isHeartbeat(String msg){
		return msg.startsWith("HEARTBEAT;");
	}

	//sets name and status from the heartbeat, returns its GPS
	String parseHeartbeat(String msg){
		String[] parts=msg.split(";",4);
		name=parts[1];
		statusMsg=parts[2];
		return parts[3];
	}

	String makeMessage(String text){
		return "MESSAGE;"+name+";"+text;
	}
}
