/*
 * Switches the chapter reply input into and out of voice mode by reading and setting the
 * controller's input state, where 2 is voice.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class VoiceRecordClickListener implements View.OnClickListener {

	final ChapterReplyCtrl controller;

    public VoiceRecordClickListener(ChapterReplyCtrl chapterReplyCtrl) {
		controller = chapterReplyCtrl;
	}

	public void onClick(View v) {

		// Clicks are ignored while the record manager holds a recorder.
		if (ChapterReplyCtrl.getRecordManager(controller).getRecorder() != null) {
			return;
		}

		// Voice mode is entered only from state 0 with empty input. The recorder is set up once,
		// with its flag set before initRecorder runs, and without an SD card the state stays 0.
		if (ChapterReplyCtrl.getInputState(controller) == 0 && ChapterReplyCtrl.isInputEmpty(controller)) {
			if (!ChapterReplyCtrl.isRecorderInited(controller)) {
				ChapterReplyCtrl.setRecorderInited(controller, true);
				ChapterReplyCtrl.initRecorder(controller);
			}

			if (controller.sdcardExists()) {
				ChapterReplyCtrl.setInputState(controller, 2);
			} else {
				controller.alert("sd卡不存在，无法使用语音功能");
			}
		} else if (ChapterReplyCtrl.getInputState(controller) == 2) {
			// Leaving voice mode goes back to state 0 if the input text is empty; otherwise it
			// goes to state 1 and shows and focuses the text panel.
			if ("".equals(ChapterReplyCtrl.getInputText(controller))) {
				ChapterReplyCtrl.setInputState(controller, 0); //初始状态，待输入	
			} else {
				ChapterReplyCtrl.setInputState(controller, 1); //文本输入状态	
				ChapterReplyCtrl.hideVoicePanel(controller);
				ChapterReplyCtrl.showTextPanel(controller);
				ChapterReplyCtrl.getEditText(controller).requestFocus();
			}
		}
	}
}
