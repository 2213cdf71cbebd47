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
	}
}
