/*
 * Edits the alert settings stored for the currently selected device: a speed limit, a border-flash
 * flag and an alert sound. onCreate takes the device address and port from DeviceMgr, loads the
 * matching RadarConfig from DataManager and fills the controls, while SoundPlayer holds the sound
 * state and recalls or stores it through that same config. Choosing a sound opens a dialog that
 * launches either the system ringtone picker or a document chooser, and the result comes back
 * through onActivityResult into the player and the filename label. Set saves everything and
 * returns SET_OK_RESULT_CODE, Remove deletes only the speed limit, and Set stays enabled only
 * while the speed field holds digits alone.
 */
package com.prilavan.radarsync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.model.RadarConfig;
import com.prilavan.radarsync.model.SoundPlayer;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.io.File;

public class ModifySpeedThresholdsActivity extends AppCompatActivity {

    /**
     * Bundle keys for the values that onSaveInstanceState writes and onRestoreInstanceState reads
     * back.
     */
    private final String KEY_SOUND_NAME          = "SOUND_NAME";
    private final String KEY_RADAR_THRESHOLD_SPEED = "RADAR_SPEED";
    private final String KEY_SOUND_URI = "SOUND_URI";

    private EditText mSpeedLimitEditText;

    private CheckBox mFlashBorderCheckBox;
    private CheckBox mPlaySoundCheckBox;

    private TextView mFilenameTextView;
    private Button   mPlayButton;

    private String mRadarAddress;
    private int    mPortNumber;

    private File   mSoundFolderPath = null;
    /**
     * Index of the row picked in the sound-location dialog; createDialog resets it to
     * SELECT_ALARM_NDX each time it builds the dialog.
     */
    private int    mSoundSourceType = 0;
    private SoundPlayer mSoundPlayer;
    private Button mSetButton;
    private RadioGroup mSoundSelectRadioGroup;


    /**
     * Positions of the rows in R.array.sound_locations_array, compared with the `which` index that
     * the dialog's single-choice list reports.
     */
    public static final int SELECT_ALARM_NDX        = 0;
    public static final int SELECT_RINGTONE_NDX     = 1;
    public static final int SELECT_NOTIFICATION_NDX = 2;
    public static final int SELECT_BROWSE_FILE_NDX  = 3;

    /**
     * Result code set only when Set has saved the settings; Cancel sets RESULT_CANCELED, and
     * Remove finishes without setting a result.
     */
    public static final int SET_OK_RESULT_CODE = 512;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_speed_thresholds);

        mSoundPlayer = new SoundPlayer(this);
        mSpeedLimitEditText = findViewById(R.id.speedLimitEditText);
        TextView unitsTextView = findViewById(R.id.unitsTextView);
        // The units label follows whichever radar RadarManager currently holds, so the speed limit
        // is entered in that radar's units.
        unitsTextView.setText(RadarManager.getRadar().getUnitsStr());

        mFlashBorderCheckBox = findViewById(R.id.flashBorderCheckBox);
        mPlaySoundCheckBox   = findViewById(R.id.playSoundCheckBox);
        mPlayButton = findViewById(R.id.playButton);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundPlayer.playSound();
            }
        });

        mSoundSelectRadioGroup = findViewById(R.id.soundSelectRadioGroup);
        mSoundSelectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than checkedId; both name the same button,
                // so the player's custom-sound flag tracks the radio choice.
                boolean enable = (mSoundSelectRadioGroup.getCheckedRadioButtonId() == R.id.customSoundRadioButton);
                mSoundPlayer.enableCustomSound(enable);
            }
        });

        Button selectSoundButton = findViewById(R.id.selectSoundButton);
        selectSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog().show();
            }
        });

        mFilenameTextView = findViewById(R.id.filenameTextView);

        // Address and port together are the key for the stored config; a null address skips
        // loading here and hides the Remove button further down.
        mRadarAddress = DeviceMgr.getInstance().getCurrentDeviceAddress();
        mPortNumber = DeviceMgr.getInstance().getCurrentPortNumber();


        if (mRadarAddress != null) {
            RadarConfig radar = DataManager.getInstance().getRadarByAddress(mRadarAddress, mPortNumber);
            if (radar != null) {

                final String speedLimitString = radar.getStringExtra("speedLimit");
                mSpeedLimitEditText.setText(speedLimitString);

                final String  flashBorderStr = radar.getStringExtra("enableBorderFlash");
                // Any stored value other than the exact string "true", including a missing one,
                // leaves the checkbox unchecked.
                final boolean enableBorderFlash =
                        flashBorderStr != null ? flashBorderStr.equals("true") : false;
                mFlashBorderCheckBox.setChecked(enableBorderFlash);


                // The player must recall its flags and URI before the next lines read
                // isPlaySoundEnabled and isCustomSoundEnabled.
                mSoundPlayer.recallSettings(radar);

                mPlaySoundCheckBox.setChecked(mSoundPlayer.isPlaySoundEnabled());
                // With a custom sound, the label shows the saved "soundName" text; otherwise it
                // shows the player's own sound name, if it has one.
                if (mSoundPlayer.isCustomSoundEnabled()) {
                    mSoundSelectRadioGroup.check(R.id.customSoundRadioButton);
                    final String soundName = radar.getStringExtra("soundName");
                    if (soundName != null) {
                        mFilenameTextView.setText(soundName);
                    } else {
                        mFilenameTextView.setText("");
                    }
                } else {
                    mSoundSelectRadioGroup.check(R.id.defaultSoundRadioButton);
                    updateFilenameTextView();
                }
            }
        }

        final Button removeButton = findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the speed limit and finishes without calling setResult, so the
                // caller receives the default cancelled result.
                removeSpeedThresholds();
                finish();
            }
        });

        mSetButton = findViewById(R.id.setButton);
        mSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSpeedThresholds();
                setResult(SET_OK_RESULT_CODE);
                finish();
            }
        });


        // The watcher is added after the stored text was set above, which is why updateSetButton
        // is also called once at the end of onCreate.
        addFieldWatcher(mSpeedLimitEditText);

        if (mRadarAddress == null) {
            removeButton.setVisibility(View.GONE);
        }

        final Button cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // Sets the initial enabled state of Set from the loaded speed text, because that text was
        // set before any watcher existed.
        updateSetButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The custom URI is held in the player rather than in a view, so it has to be saved
        // explicitly alongside the speed and label text.
        savedInstanceState.putString(KEY_RADAR_THRESHOLD_SPEED, mSpeedLimitEditText.getText().toString());
        savedInstanceState.putString(KEY_SOUND_NAME, mFilenameTextView.getText().toString());
        savedInstanceState.putParcelable(KEY_SOUND_URI, mSoundPlayer.getCustomSoundUri());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so these values replace whatever onCreate loaded from the stored
        // config.
        mSpeedLimitEditText.setText(savedInstanceState.getString(KEY_RADAR_THRESHOLD_SPEED, ""));
        mFilenameTextView.setText(savedInstanceState.getString(KEY_SOUND_NAME, ""));
        mSoundPlayer.setCustomSoundUri((Uri)savedInstanceState.getParcelable(KEY_SOUND_URI));
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 889 is the file browser request, 0 the ringtone picker request
        if ((requestCode == Constants.OPEN_AUDIO_FILE_REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
            // For a chosen file, the URI goes to the player first, and the label then shows the
            // content provider's display name for it.
            if (data != null) {
                final Uri path = data.getData();
                mSoundPlayer.setCustomSoundUri(path);
                // Try-with-resources closes the cursor on the early return as well; a null cursor,
                // or a failure reading the name column, leaves the label empty.
                try (Cursor cursor = getContentResolver().query(path, null, null, null, null)) {
                    if (cursor == null) {
                        mFilenameTextView.setText("");
                        return;
                    }
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    cursor.moveToFirst();
                    try {
                        mFilenameTextView.setText(cursor.getString(nameIndex));
                    } catch(Exception e) {
                        mFilenameTextView.setText("");
                    }
                }

            }
        } else if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
            // The ringtone picker returns its choice in an extra, not in getData; the label then
            // takes the player's name for the new URI.
            final Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            mSoundPlayer.setCustomSoundUri(pickedUri);
            updateFilenameTextView();
        }
    }

    /**
     * A null name from the player leaves the label's current text unchanged.
     */
    private void updateFilenameTextView() {
        final String filename = mSoundPlayer.getSoundName();
        if (filename != null) {
            mFilenameTextView.setText(filename);
        }
    }


    /**
     * Saves the screen into the stored config for this address and port. If none exists, a new
     * config is made with only the address and port filled in: type UNDEFINED, and a 1500 value
     * whose meaning is not shown.
     */
    private void saveSpeedThresholds() {
        DataManager dataManager = DataManager.getInstance();
        RadarConfig radar = dataManager.getRadarByAddress(mRadarAddress, mPortNumber);
        if (radar == null) {

            radar = new RadarConfig(null, null, mRadarAddress, mPortNumber, false,
                    ConnectionTypeEnum.UNDEFINED, 1500);
        }
        // The custom-sound flag is taken from the radio group at save time, not from the player's
        // own state.
        final boolean enableCustomSound =
                mSoundSelectRadioGroup.getCheckedRadioButtonId() == R.id.customSoundRadioButton;

        radar.putStringExtra("speedLimit", mSpeedLimitEditText.getText().toString());
        // The label text is stored as "soundName" so that onCreate can show it again without
        // querying the URI.
        radar.putStringExtra("soundName", mFilenameTextView.getText().toString());
        radar.putStringExtra("enableBorderFlash", mFlashBorderCheckBox.isChecked() ? "true" : "false");

        // The player writes its own sound settings into the same config, using the checkbox and
        // radio states passed in.
        mSoundPlayer.storeSettings(radar, mPlaySoundCheckBox.isChecked(), enableCustomSound);

        // Nothing is persisted until this call, so the extras written above exist only in memory
        // until then.
        dataManager.saveRadar(radar);
    }

    /**
     * Deletes only the "speedLimit" extra, leaving the sound and border-flash extras in place; it
     * does nothing if no config matches the address and port.
     */
    private void removeSpeedThresholds() {
        DataManager dataManager = DataManager.getInstance();
        RadarConfig radar = dataManager.getRadarByAddress(mRadarAddress, mPortNumber);
        if (radar != null) {
            radar.removeStringExtra("speedLimit");
            dataManager.saveRadar(radar);
        }
    }

    /**
     * Only afterTextChanged acts, re-checking Set after every edit, including programmatic setText
     * calls such as in onRestoreInstanceState.
     */
    protected void addFieldWatcher(EditText editText) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSetButton();
            }

        };

        editText.addTextChangedListener(watcher);
    }

    /**
     * True only for non-empty text made entirely of digits: "65" passes, while "6.5", "-5" and ""
     * fail.
     */
    private final boolean isValidNumber(CharSequence str) {
        if ((str == null) || (TextUtils.isEmpty(str))) {
            return false;
        }

        return TextUtils.isDigitsOnly(str);
    }


    /**
     * The speed field is the only input checked; the sound and flash choices never block Set.
     */
    private final boolean isSetupValid() {
        return isValidNumber(mSpeedLimitEditText.getText().toString());
    }


    private void updateSetButton() {
        mSetButton.setEnabled(isSetupValid());
    }


    /**
     * Maps a dialog index to a picker type: notification and ringtone get their own types, and the
     * alarm index or any other value opens TYPE_ALL with the alarm title.
     */
    private void selectRingtone(int ringtoneSource) {
        switch(ringtoneSource) {
            case SELECT_NOTIFICATION_NDX:
                selectRingtone(RingtoneManager.TYPE_NOTIFICATION, "Select a notification");
                break;
            case SELECT_RINGTONE_NDX:
                selectRingtone(RingtoneManager.TYPE_RINGTONE, "Select a ringtone");
                break;
            default:
                selectRingtone(RingtoneManager.TYPE_ALL, "Select an alarm");
                break;
        }

    }

    /**
     * Request code 0 matches the ringtone branch in onActivityResult; the silent choice is hidden,
     * and the player's current custom URI is preselected when there is one.
     */
    private void selectRingtone(int type, String title) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false );
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
        final Uri existingUri = mSoundPlayer.getCustomSoundUri();
        if (existingUri != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
        } else {
            // The Parcelable cast picks a single putExtra overload, since a bare null would be
            // ambiguous among them.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable)null);
        }
        startActivityForResult(intent, 0);
    }


    /**
     * Nothing is launched until Next is pressed; Cancel only closes the dialog, so the player and
     * the label stay as they were.
     */
    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mSoundSourceType = SELECT_ALARM_NDX;
        builder.setTitle("Select Sound Location")
                .setSingleChoiceItems(
                        R.array.sound_locations_array,
                        mSoundSourceType,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSoundSourceType = which;
                            }
                        })
                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The browse-file row opens the document chooser, and every other row goes
                        // to the ringtone picker.
                        if (mSoundSourceType != SELECT_BROWSE_FILE_NDX) {
                            selectRingtone(mSoundSourceType);
                        } else {
                            // Browse for sound file case
                            String[] mimetypes = {"audio/mpeg", "audio/x-wav", "audio/ogg"};
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            // The wildcard type, combined with EXTRA_MIME_TYPES, limits the
                            // chooser to the listed audio types, and CATEGORY_OPENABLE asks for
                            // URIs that can be opened and queried for a display name.
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                            startActivityForResult(intent, Constants.OPEN_AUDIO_FILE_REQUEST_CODE);
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


        return builder.create();
    }


}
