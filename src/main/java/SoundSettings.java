/*
 * Presents an Off/On choice stored as one byte in record 3 of the app's store, which
 * Activation.initStore seeds with 1. The constructor loads that byte, so it must run after
 * initStore; if the record is missing, the load falls back to 0 and the choice shows Off. The
 * choice indexes double as the stored values: 0 for Off, 1 for On.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

public final class SoundSettings{
	
	private int soundOn = 0;
	
	private String storeName;
	public Command saveCommand;
	public ChoiceGroup soundChoice;
	public Form form;
	
	public SoundSettings(String motherMidlet){
		storeName = motherMidlet;
		form = new Form(storeName);
		
		saveCommand = new Command("Save", Command.ITEM, 1);	

		soundChoice = new ChoiceGroup("Sound:", ChoiceGroup.EXCLUSIVE);
		soundChoice.append("Off", null);
		soundChoice.append("On", null);
		
		soundOn = loadSound();
		// Any stored value other than 1 shows Off.
		if(soundOn == 1){
			soundChoice.setSelectedIndex(1, true);
		}else{
			soundChoice.setSelectedIndex(0, true);
		}
		
		form.append(soundChoice);		
		form.addCommand(saveCommand);
		
	}
		
	public final void saveSound(final int soundOnValue){
		
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			byte[] soundRecord = { (byte) soundOnValue };
			// setRecord only replaces an existing record, so this fails unless initStore created
			// record 3.
			recordStore.setRecord(3, soundRecord, 0, soundRecord.length);
					
		} catch (Exception error) {
			System.out.println("Sound Error 1");
			System.out.println(error);
			error.printStackTrace();
		} finally {
			// Closing is attempted even after a failed open, and the resulting exception is
			// swallowed.
			try { recordStore.closeRecordStore(); } catch (Exception error) { }
		}
		
	}
	
	private int loadSound() {
		int soundOnValue = 0;
		byte[] soundOnValueArray = null;
		
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			soundOnValueArray = recordStore.getRecord(3);	
			soundOnValue = soundOnValueArray[0];
			
		} catch (Exception error) {
			System.out.println("Sound Error 2");
			System.out.println(error);
			error.printStackTrace();
		} finally {
			try { recordStore.closeRecordStore(); } catch (Exception error) { }
		}
		
		return soundOnValue;
		
	}

}
