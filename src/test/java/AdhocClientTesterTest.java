import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//both use port 8888 and a started node keeps it: the client-only test runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdhocClientTesterTest {

	/**
	 * Captures what both tests print; it is never reset, so later searches also see earlier
	 * output.
	 */
	static ByteArrayOutputStream out=new ByteArrayOutputStream();

	@BeforeClass
	public static void setUp(){
		System.setProperty("adhoc.address","127.0.0.1");
		System.setOut(new PrintStream(out,true));
	}

	@Test
	public void clientOnlySendsHeartbeatAndHello() throws Exception{
		Set<String> got=new HashSet<>();
		// Taking 8888 before the node starts is what the client-only output is expected from.
		try(DatagramSocket port=new DatagramSocket(8888)){
			port.setSoTimeout(5000);
			new AdhocClientTester().startThreads("Bob");
			// Stops after six packets or once both texts arrive; each receive throws after 5 s
			// instead of hanging.
			for(int i=0;i<6&&!(got.contains("HEARTBEAT;Bob;available;none")&&got.contains("MESSAGE;Bob;Hello"));i++){
				DatagramPacket p=new DatagramPacket(new byte[1024],1024);
				port.receive(p);
				got.add(new String(p.getData(),0,p.getLength()));
			}
			//a socket a round that is not closed shows as one more open file each second
			int files=new File("/proc/self/fd").list().length;
			Thread.sleep(3000);
			assertTrue(new File("/proc/self/fd").list().length<=files+1);
		}
		assertTrue(out.toString().contains("Server already running; client-only"));
		assertTrue(got.toString(),got.contains("HEARTBEAT;Bob;available;none"));
		assertTrue(got.toString(),got.contains("MESSAGE;Bob;Hello"));
	}

	@Test
	public void receivesFriendsHeartbeatIgnoresOwnPackets() throws Exception{
		AdhocClientTester node=new AdhocClientTester();
		node.startThreads("Alice");
		Thread.sleep(1000);
		FriendData friend=new FriendData();
		friend.name="Carol";
		friend.statusMsg="busy";
		// Any 127.x address is loopback here, so the friend's packets come from an address other
		// than 127.0.0.1.
		try(DatagramSocket s=new DatagramSocket(new InetSocketAddress("127.0.0.2",0));
				DatagramSocket own=new DatagramSocket(new InetSocketAddress("127.0.0.1",0))){
			send(s,friend.makeHeartbeat("48.1,11.5"));
			send(own,friend.makeHeartbeat("own"));
			send(s,friend.makeMessage("Hi"));
			// The message goes last, so once it is printed the heartbeats before it have been
			// handled; this waits at most 5 s.
			for(int i=0;i<50&&!out.toString().contains("msg: MESSAGE;Carol;Hi");i++)
				Thread.sleep(100);
			assertTrue(out.toString(),out.toString().contains("Received packet from: 127.0.0.2, port: "+s.getLocalPort()+", msg: HEARTBEAT;Carol;busy;48.1,11.5"));
		}
		assertFalse(out.toString().contains("busy;own"));
		// The own packet came after Carol's heartbeat, so these show it did not replace her
		// values.
		assertEquals("127.0.0.2",node.lastAddress.getHostAddress());
		assertEquals("48.1,11.5",node.lastGPS);
		assertEquals("busy",node.lastStatus);
	}

	static void send(DatagramSocket s,String msg) throws Exception{
		byte[] buf=msg.getBytes();
		s.send(new DatagramPacket(buf,buf.length,InetAddress.getLoopbackAddress(),8888));
	}
}
