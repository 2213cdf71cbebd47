/*
 * Checks that one FriendData's heartbeat is read back by another, including a name and status
 * holding ';' and a literal "%3B", and that a message is not taken for a heartbeat.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FriendDataTest {

	@Test
	public void heartbeatIsReadByAnotherFriendMessageIsNot(){
		FriendData alice=new FriendData();
		alice.name="Alice";
		alice.statusMsg="busy";
		String heartbeat=alice.makeHeartbeat("48.1,11.5");
		FriendData bob=new FriendData();
		assertTrue(bob.isHeartbeat(heartbeat));
		assertEquals("48.1,11.5",bob.parseHeartbeat(heartbeat));
		assertEquals("busy",bob.statusMsg);
		assertEquals("Alice",bob.name);
		assertFalse(bob.isHeartbeat(alice.makeMessage("Hello")));
		alice.name="Alice;A";
		// Escaping turns "busy; 100%3B" into "busy%3B 100%253B", which holds no "%3B" from the
		// original, so unescaping gives back the same text.
		alice.statusMsg="busy; 100%3B";
		assertEquals("48.1,11.5",bob.parseHeartbeat(alice.makeHeartbeat("48.1,11.5")));
		assertEquals("busy; 100%3B",bob.statusMsg);
		assertEquals("Alice;A",bob.name);
	}
}
