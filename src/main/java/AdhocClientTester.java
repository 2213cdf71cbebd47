/*
 * Runs a UDP peer that listens on port 8888 and, once a peer address is known, broadcasts a
 * heartbeat each second and sends a direct Hello every thirtieth pass. startThreads launches a
 * sender and a receiver thread that share lastAddress, lastStatus and lastGPS without locking. The
 * receiver fills these fields from incoming packets, and the sender reads them to build its next
 * heartbeat.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class AdhocClientTester {

	//own address on the ad-hoc network
	String myAddress=System.getProperty("adhoc.address","192.168.1.101");
	InetAddress lastAddress=null;
	String lastStatus;
	String lastGPS;

	String name;
	void startThreads(String newName){
		name=newName;
		//send messages
		Thread clientSendThread = new Thread(new UDPClient());
		clientSendThread.start();

		//receive messages
		Thread clientReceiveThread = new Thread(new UDPServer());
		clientReceiveThread.start();
	}

	
	class UDPServer implements Runnable {
		public void run(){
			FriendData f=new FriendData();
			DatagramSocket socket;
			try {
				// Because the catch below does not reset lastAddress, a failed bind still leaves
				// it set and the sender starts broadcasting; if this lookup throws instead,
				// lastAddress stays null and the sender stays idle.
				lastAddress=InetAddress.getByName(myAddress);
				socket = new DatagramSocket(8888);
			} catch (Exception e1) {
				System.out.println("Server already running; client-only");
				lastStatus="available";
				lastGPS="none";
				return;
				
			}
			for(;;){
				if(Thread.currentThread().isInterrupted())
					break;
				try {
					// Datagrams longer than 1024 bytes are cut to this size.
					byte[] buf = new byte[1024];
					DatagramPacket packet = new DatagramPacket(buf,buf.length);
					socket.receive(packet);
					
					String msg=new String(packet.getData(),0,packet.getLength());
					// Skips this peer's own broadcasts, which come back from its own address.
					if(packet.getAddress().getHostAddress().compareTo(myAddress)!=0){				
						System.out.println("Received packet from: "+packet.getAddress().getHostAddress()+", port: "+packet.getPort()+", msg: "+msg);
						lastAddress=packet.getAddress();
						if(f.isHeartbeat(msg)){
							lastGPS=f.parseHeartbeat(msg);
							lastStatus=f.statusMsg;
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
					// The loop exits at its next check, so one receive error stops the receiver.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	class UDPClient implements Runnable {
		public void run(){				
			FriendData myData=new FriendData();
			myData.name=name;
			int counter=0;
			for(;;){
				if(Thread.currentThread().isInterrupted())
					break;
				//only when friend(s) known
				//send to last "received" IP (bcast)
				//send to address, port 8888
				if(lastAddress!=null){
					try{
						//broadcast address: last byte of last address set to 255
						String address=lastAddress.getHostAddress();
						int pos=address.lastIndexOf('.');
						String myBcastAddress=address.substring(0,pos)+".255";
						
						InetAddress dest=InetAddress.getByName(myBcastAddress);
						//send heartbeat
						myData.statusMsg=lastStatus;

						String msg=myData.makeHeartbeat(lastGPS);
						byte[] buf=msg.getBytes();
						
						DatagramPacket p=new DatagramPacket(buf,buf.length,dest,8888);
						try(DatagramSocket s=new DatagramSocket()){
							s.send(p);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					//send message
					if(counter%30==0){
						counter=0;
						try{
							//send normal message
							String msg=myData.makeMessage("Hello");
							byte[] buf=msg.getBytes();
							DatagramPacket p=new DatagramPacket(buf,buf.length,lastAddress,8888);
							try(DatagramSocket s=new DatagramSocket()){
								s.send(p);
							}
						}catch(Exception e){
							e.printStackTrace();
						}

					}
					counter++;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}			
		}
	}

	public static void main(String args[]){	
		AdhocClientTester tester=new AdhocClientTester();
		// Needs one argument, or this throws ArrayIndexOutOfBoundsException.
		tester.startThreads(args[0]);

		for(;;){
			if(Thread.currentThread().isInterrupted())
				break;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return;
	}
}
