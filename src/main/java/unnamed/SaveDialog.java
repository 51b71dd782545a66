/*
 * Dialog that offers <effect name>_<millis> as the file name. On save it keeps the source file's
 * extension and asks VoiceUtil.saveEffect to write the audio at path, with effect.effectId, into
 * the save folder. On success it stores the output path in AdManager.savedAudioPath, closes itself
 * and calls EditVoiceActivity.goNext with nextAction "nexts". The activity passed in must be an
 * EditVoiceActivity, because the success path casts it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Toast;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.EditVoiceActivity;
import com.soundeffectx.voicechanger.bridge.VoiceUtil;

import java.io.File;

/**
 * Asks for a file name and saves the audio at path with the effect into the save folder. The
 * editor then goes on to the save result screen.
 */
public class SaveDialog extends Dialog {
    public SaveDialog(final Activity activity, final String path, final VoiceEffectItem effect) {
        super(activity);
        setContentView(R.layout.dialog_save);
        final EditText nameField = (EditText) findViewById(R.id.et_name);
        nameField.setText(effect.name + "_" + System.currentTimeMillis());
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // The extension runs from the last dot to the end of the path, so voice.mp3 keeps .mp3
            // and a path with no dot gets no extension.
            String extension = path.contains(".") ? path.substring(path.lastIndexOf('.')) : "";
            // Spaces around the typed name are removed.
            File output = new File(AdManager.saveFolder(activity), nameField.getText().toString().trim() + extension);
            if (!VoiceUtil.saveEffect(path, effect.effectId, output.getPath())) {
                Toast.makeText(activity, "Could not save the voice", Toast.LENGTH_SHORT).show();
                // On failure the dialog stays open, so another name can be tried.
                return;
            }
            // Set before goNext so the next screen finds the new file.
            AdManager.savedAudioPath = output.getPath();
            dismiss();
            EditVoiceActivity editor = (EditVoiceActivity) activity;
            editor.nextAction = "nexts";
            EditVoiceActivity.goNext(editor);
        });
    }
}
