//a friend's data and the texts it sends: "HEARTBEAT;name;status;gps" and "MESSAGE;name;text"
//in a heartbeat's name and status "%" is sent as "%25" and ";" as "%3B"
public class FriendData {

	String name;
	String statusMsg;

	String makeHeartbeat(String gps){
		return "HEARTBEAT;"+escape(name)+";"+escape(statusMsg)+";"+gps;
	}

	boolean isHeartbeat(String msg){
		return msg.startsWith("HEARTBEAT;");
	}

	//sets name and status from the heartbeat, returns its GPS
	String parseHeartbeat(String msg){
		// limit 4 keeps any ";" of the gps in parts[3]; a text with fewer than four parts throws
		String[] parts=msg.split(";",4);
		name=unescape(parts[1]);
		statusMsg=unescape(parts[2]);
		return parts[3];
	}

	static String escape(String field){
		// "%" is replaced first, else the "%" of each "%3B" would be escaped again
		return String.valueOf(field).replace("%","%25").replace(";","%3B");
	}

	static String unescape(String field){
		// "%3B" is undone before "%25", else an escaped "%3B" ("%253B") would come back as ";"
		return field.replace("%3B",";").replace("%25","%");
	}

	String makeMessage(String text){
		return "MESSAGE;"+name+";"+text;
	}
}
