/*
 * Sends the activation request by SMS on the background thread started by
 * Activation.sendCodeRequest. It reads the country selection, the code and the message item
 * straight from the Activation, so buildGetCodeForm must have run first. The destination depends
 * on the country; 'Other Nation' sends nothing and points the user to the web instead.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable{
	
	private final Activation activation;

	SmsSender(final Activation activation){
		this.activation = activation;
	}
	
	public final void run(){
		try{
			String address = "sms://88101";
			// The success text is shown before sending, and the catch below replaces it if
			// anything fails, including a missing country picker or a refused connection.
			activation.messageItem.setText("Code has been sent please check your sms inbox.\nNote: It may take up to 5 minutes before you receive it.");
			
			int index = activation.countryChoice.getSelectedIndex();
			
			if(activation.countries[index].compareTo("United Kingdom") == 0){
				address = "sms://88101";
			}
			
			if(activation.countries[index].compareTo("Australia") == 0){
				address = "sms://19977771";
			}
			
			if(activation.countries[index].compareTo("Other Nation") == 0){
				activation.messageItem.setText("Please visit http://acme-apps.example/actcode.php to get an activation code.");
			}else{
				MessageConnection messageConnection = (MessageConnection) Connector.open(address);
				TextMessage textMessage = (TextMessage)messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);	
                                // The payload is a fixed keyword, a space and the four-digit code.
                                textMessage.setPayloadText("QSTUFF " + activation.activationCode);
                                System.out.println("QSTUFF "+ activation.activationCode);
				messageConnection.send(textMessage);
			}
		}catch(Exception error){
			System.out.println("Activation Error 5");
			System.out.println(error);
			activation.messageItem.setText("Could not send text message please go to http://acme-apps.example to obtain activation code.");			
			
		}

	}

}
