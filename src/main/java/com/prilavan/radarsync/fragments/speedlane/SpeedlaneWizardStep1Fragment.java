/*
 * Runs the pre-check step of a speed-lane radar setup wizard. When the view is created, a
 * background task reads sensitivity ("ST"), time constant ("TC") and three multipath reject flags
 * from a SpeedLaneBxxRadar. It forces out-of-range values to set values, writes any changes back,
 * and then shows a status icon for each check. After the pre-check it polls radar info once a
 * second, and local broadcasts carrying the replies update the shown radar clock, report
 * clock-sync status and signal when a units change has finished. Receivers are registered in
 * onResume and unregistered in onPause, which also cancels the background tasks.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.SpeedlaneWizardActivity;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.helpers.InstallationWizardSteps;
import com.prilavan.radarsync.helpers.ParseRadarInfoTag;
import com.prilavan.radarsync.helpers.VariableWriteCallBack;
import com.prilavan.radarsync.messages.RadarInfoRequest;
import com.prilavan.radarsync.messages.SetTimeRequest;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

import java.util.Date;

public class SpeedlaneWizardStep1Fragment extends Fragment
{

	private static final String TAG = SpeedlaneWizardStep1Fragment.class.getSimpleName();

	/**
	 * Each check has a progress bar and an image pair; the bar spins until a result arrives, then
	 * the on*Result methods hide it and show the image.
	 */
	private ImageView mSensitivityImageView;
	private ProgressBar mSensitivityProgressBar;
	private ImageView mMultiPathImageView;
	private ProgressBar mMultiPathProgressBar;
	private ImageView mTimeConstantImageView;
	private ProgressBar mTimeConstantProgressBar;

	/**
	 * The reference is kept after cancellation so onResume can see a cancelled poller and start a
	 * new one.
	 */
	private RadarInfoRequestTask mRadarInfoRequestTask;
	private TextView mRadarTimeTextView;
	private Spinner mUnitsSelect;
	/**
	 * Set by the sync button so mStatusReceiver toasts only for the first status after a
	 * user-initiated sync; it is cleared again after that toast.
	 */
	private boolean isSyncTimeButtonPressed = false;
	private Button nextButton;
	/**
	 * Shared by the units confirmation, onResume and handleDialogAfterSetUnits, so whichever path
	 * finishes the set-units flow can dismiss it.
	 */
	private ProgressDialog mUpdateLaneDefinitionDialog;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_speedlane_wizard_step1, container, false);
		getActivity().setTitle("Step 1: Pre-Check");

		final BaseRadar radar = RadarManager.getRadar();


		mRadarTimeTextView = (TextView)v.findViewById(R.id.radarTime);
		Button sync_button = (Button)v.findViewById(R.id.syncClockButton);
		sync_button.setOnClickListener( view ->
		{
			isSyncTimeButtonPressed = true;
			startSyncTime();
		});

		mUnitsSelect = (Spinner)v.findViewById(R.id.unitSpinner);

		// The spinner position is used directly as the radar's units index, so spinner entries
		// must be in the same order as the radar's unit codes.
		int radarUnits = radar.getRadarUnitsIndex();
		mUnitsSelect.setSelection(radarUnits);

		Button set_unit_button = v.findViewById(R.id.setUnitsButton);
		set_unit_button.setOnClickListener( view ->
		{
			final Activity activity = getActivity();
			if (activity != null)
			{
				try
				{
					// The raw "UN" value is compared with the spinner position, which again
					// assumes they share one numbering; it is also the value restored if the user
					// answers No.
					short prev_unit = radar.getVariableData("UN");
					if(mUnitsSelect.getSelectedItemPosition() != prev_unit)
					{
						(new AlertDialog.Builder(getActivity()))
								.setTitle(R.string.set_new_unit)
								.setMessage(R.string.this_will_delete_data_and_require_reboot)
								.setPositiveButton(activity.getString(R.string.yes), (DialogInterface.OnClickListener) (dialog, which) ->
								{
									dialog.dismiss();
									// Kept in the field so handleAfterSetUnits can dismiss it when
									// the set_units_process_done broadcast arrives.
									mUpdateLaneDefinitionDialog = ProgressDialog.show(getActivity(), "",
											getString(R.string.saving_changes_to_radar), true);
									// Multipath values are reset to defaults before the new units
									// are sent, as part of the same confirmed change.
									SpeedLaneOperations.getInstance().updateSpeedLaneMultiPathValuesBackToDefault();
									SpeedLaneOperations.getInstance().setUnits(UnitsTypeEnum.fromInt(mUnitsSelect.getSelectedItemPosition()));
								}).setNegativeButton(activity.getString(R.string.no), (DialogInterface.OnClickListener) (dialog, which) ->
								{
									mUnitsSelect.setSelection(prev_unit);
									dialog.dismiss();
								})
								.create()
								.show();
					}
					//Changed nothing, no need to ask user
				}
				catch (Exception e) {e.printStackTrace();}
			}
		});

		Button backButton = (Button)v.findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				getFragmentManager().popBackStackImmediate();
			}
		});

		nextButton = (Button)v.findViewById(R.id.nextButton);
		nextButton.setOnClickListener( view ->
		{
			// Step 2 replaces this fragment and the transaction is added to the back stack, so
			// Back in step 2 recreates this view and runs the pre-check again.
			final Fragment secondFrag = new SpeedlaneWizardStep2Fragment(InstallationWizardSteps.STEP_ONE);
			getParentFragmentManager().beginTransaction().replace(R.id.container, secondFrag).addToBackStack(null).commit();
		});

		Button cancelButton = (Button)v.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(view -> ((SpeedlaneWizardActivity)getActivity()).confirmCancel());

		mSensitivityProgressBar = (ProgressBar)v.findViewById(R.id.sensitivityProgressBar);
		mSensitivityImageView = (ImageView)v.findViewById(R.id.sensitivityImageView);

		mMultiPathProgressBar = (ProgressBar)v.findViewById(R.id.multiPathProgressBar);
		mMultiPathImageView = (ImageView)v.findViewById(R.id.multiPathImageView);

		mTimeConstantProgressBar = (ProgressBar)v.findViewById(R.id.timeConstantProgressBar);
		mTimeConstantImageView = (ImageView)v.findViewById(R.id.timeConstantImageView);

		// Each listener also checks the other box, so Next becomes enabled once both boxes are
		// ticked and disabled as soon as either is unticked.
		CheckBox cb1 = (CheckBox) v.findViewById(R.id.radarClockCorrectCheckBox);
		CheckBox cb2 = (CheckBox) v.findViewById(R.id.radarUnitsCorrectCheckBox);

		// Add listeners to both checkboxes to update the button state
		cb1.setOnCheckedChangeListener((buttonView, isChecked) ->
				nextButton.setEnabled(isChecked && cb2.isChecked())
		);

		cb2.setOnCheckedChangeListener((buttonView, isChecked) ->
				nextButton.setEnabled(isChecked && cb1.isChecked())
		);

		// Called on every view creation, so each return to this step re-reads and re-checks the
		// radar values.
		startPreCheck();

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		FragmentActivity fa = getActivity();
		if (fa != null)
		{
			//Show saving dialog while a set-units operation is in progress
			if(SpeedLaneOperations.getInstance().isSetUnitsOperationInProgress())
			{
				mUpdateLaneDefinitionDialog = ProgressDialog.show(fa, "",
						getString(R.string.updating_lane_definitions), true);
			}
			else
				handleAfterSetUnits();

			LocalBroadcastManager.getInstance(fa).registerReceiver(mRadarInfoReceiver, new IntentFilter("INTENT_HR_NOTIFY_RADAR_INFO"));
			LocalBroadcastManager.getInstance(fa).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
			LocalBroadcastManager.getInstance(fa).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
			LocalBroadcastManager.getInstance(fa).registerReceiver(mSetUnitsStatusReceiver, new IntentFilter("set_units_process_done"));
		}

		// Polling that was cancelled in onPause starts again here.
		if (mPreCheckTask == null && mRadarInfoRequestTask != null && mRadarInfoRequestTask.isCancelled())
		{
			startRadarInfoRequests();
		}


	}

	@Override
	public void onPause()
	{
		super.onPause();

		Activity fa = getActivity();
		if (fa != null)
		{

			// The dialog is dismissed only if the activity is not finishing.
			if (!fa.isFinishing() && (mUpdateLaneDefinitionDialog != null) && mUpdateLaneDefinitionDialog.isShowing())
			{
				// dismiss progress dialog
				mUpdateLaneDefinitionDialog.dismiss();
			}

			LocalBroadcastManager.getInstance(fa).unregisterReceiver(mRadarInfoReceiver);
			LocalBroadcastManager.getInstance(fa).unregisterReceiver(mStatusReceiver);
			LocalBroadcastManager.getInstance(fa).unregisterReceiver(mTimeoutReceiver);
			LocalBroadcastManager.getInstance(fa).unregisterReceiver(mSetUnitsStatusReceiver);

		}

		if (mRadarInfoRequestTask != null)
		{
			// cancel(true) interrupts the poller's sleep; the task object stays so onResume can
			// detect the cancellation.
			mRadarInfoRequestTask.cancel(true);
		}

		if (mPreCheckTask != null)
		{
			mPreCheckTask.cancel(true);
			// Clearing the field lets onResume treat the pre-check as no longer pending.
			mPreCheckTask = null;
		}
	}


	private final BroadcastReceiver mRadarInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String radarInfoTags = intent.getStringExtra("EXTRA_HR_NOTE_RADAR_INFO");
			// The reply is a tag string; if it has no TIME tag the clock label keeps its previous
			// text.
			String radarTimeStr = ParseRadarInfoTag.getValue(radarInfoTags, "TIME");

			if(radarTimeStr != null)
			{
				mRadarTimeTextView.setText(radarTimeStr);
			}
		}
	};

	private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing status extra gives -1, which falls into the failure toast; only 0 counts
			// as success.
			int status = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);

			if (isSyncTimeButtonPressed)
			{
				if(status == 0)
					Toast.makeText(getActivity(), "Successfully set the radar time", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getActivity(), "Failed to set the radar time", Toast.LENGTH_SHORT).show();

				isSyncTimeButtonPressed = false;
			}
		}
	};

	private final BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int id = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
			// Only timeouts carrying message id 14 change the clock label; other ids are ignored.
			if (id == 14)
			{
				mRadarTimeTextView.setText("Timed out");
			}
		}
	};

	private class RadarInfoRequestTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// One info request goes out about every 1000 ms until cancelled; an interrupt
				// during the sleep ends the task at once.
				while(!isCancelled())
				{
					requestRadarInfo();
					Thread.sleep(1000);
				}
			}
			catch (InterruptedException e)
			{
				return null;
			}
			return null;
		}
	}

	private PreCheckTask mPreCheckTask;
	private class PreCheckTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// radarVarSave records that something must be written back; the two "Fixed" flags
				// record which icons must wait for the write result instead of updating now.
				boolean radarVarSave = false;
				boolean isTimeConstantFixed = false;
				boolean isSensitivityFixed = false;

				BaseRadar radar = RadarManager.getRadar();
				// For any other radar type nothing is checked, the icons keep spinning and polling
				// is not started.
				if(radar instanceof SpeedLaneBxxRadar)
				{
					SpeedLaneBxxRadar speedradar = (SpeedLaneBxxRadar) radar;

					int sensitivity = speedradar.getVariableData("ST");
					// The mask reads the 16-bit value as unsigned, e.g. a stored -1 becomes 65535,
					// which is outside 99..100 and is rewritten as 100.
					sensitivity &= 0x0000FFFF;
					int sensitivity_value = 100;
					//if sensitivity is not set to the correct value change it and mark for save
					if(!(sensitivity == 99 || sensitivity ==100))
					{
						speedradar.setVariableData("ST",(short)sensitivity_value);
						radarVarSave = true;
						isSensitivityFixed = true;
					}
					else
					{
						// Values that are already correct show a plain check right away; fixed
						// values get their icon only from the write callback.
						onSensitivityResult(true, false);
					}

					int time_constant = speedradar.getVariableData("TC");
					time_constant &= 0x0000FFFF;
					int min_time_constant = 600;
					int max_time_constant = 1800;
					int time_constant_value = 900;

					// The accepted range is 600 to 1800 inclusive; for example 500 or 2000 is
					// rewritten as 900, while 1800 is left as it is.
					if(time_constant < min_time_constant || time_constant > max_time_constant)
					{
						speedradar.setVariableData("TC",(short) time_constant_value);
						radarVarSave = true;
						isTimeConstantFixed = true;
					}
					else
					{
						onTimeConstantResult(true, false);
					}

					//if multi per lane is on turn it off and mark for save
					if (speedradar.getMultipathRejectMultiPerLaneEn())
					{
						speedradar.setMultipathRejectMultiPerLaneEn(false);
						radarVarSave = true;
						mResult1 = new MultiPathCheckResult(true, true);
					}
					else
					{
						mResult1 = new MultiPathCheckResult(true, false);
					}

					if (speedradar.getMultipathRejectOutsideLaneEn())
					{
						speedradar.setMultipathRejectOutsideLaneEn(false);
						radarVarSave = true;
						mResult2 = new MultiPathCheckResult(true, true);
					}
					else
					{
						mResult2 = new MultiPathCheckResult(true, false);
					}

					if (speedradar.getMultipathRejectWrongWayEn())
					{
						speedradar.setMultipathRejectWrongWayEn(false);
						radarVarSave = true;
						mResult3 = new MultiPathCheckResult(true, true);
					}
					else
					{
						mResult3 = new MultiPathCheckResult(true, false);
					}

					// Changed values go to the radar in one write-back; if there is no context the
					// write is skipped.
					if (radarVarSave)
					{
						final Context context = getContext();
						if(context != null)
						{
							boolean finalIsSensitivityFixed = isSensitivityFixed;
							boolean finalIsTimeConstantFixed = isTimeConstantFixed;
							speedradar.writeBackChangedRadarVars(new VariableWriteCallBack()
							{
								@Override
								public void onCompleted(boolean templateupdated, String errorMsg)
								{
									// On success every stored multipath result is good, so the
									// icon is a check, or a fixed check if any flag was changed.
									onMultiPathResult();
									if(finalIsSensitivityFixed)
										onSensitivityResult(true, true);
									if(finalIsTimeConstantFixed)
										onTimeConstantResult(true,true);

									Log.d(TAG, "writeBackChangedRadarVars in Pretask completed: " );
								}

								@Override
								public void onFailed(String errorMsg)
								{
									// On failure all three results are marked bad whichever flag
									// changed, so the merged icon becomes a red x.
									mResult1 = new MultiPathCheckResult(false, false);
									mResult2 = new MultiPathCheckResult(false, false);
									mResult3 = new MultiPathCheckResult(false, false);
									onMultiPathResult();
									if(finalIsSensitivityFixed)
										onSensitivityResult(false, false);
									if(finalIsTimeConstantFixed)
										onTimeConstantResult(false,false);


									Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
					else
					{
						// Nothing changed, so the multipath icon is set from the three unchanged
						// results right away.
						onMultiPathResult();
					}

					// Polling starts as soon as the write has been requested, without waiting for
					// its callback.
					startRadarInfoRequests();
				}
			}
			catch (InterruptedException e)
			{
				return null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}

	private class SyncTimeRunnable implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				// Errors are swallowed here; the outcome reaches the user only through the status
				// broadcast handled by mStatusReceiver.
				syncTime();
			}
			catch (Exception ignored) {}
		}
	}

	private void syncTime()
	{
		// Sends the phone's current time with the device timeout from DeviceMgr and the same
		// trailing argument 2 that the info request uses.
		SetTimeRequest.send(new Date(), DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
	}

	private void startRadarInfoRequests()
	{
		// A new task is created each time because an AsyncTask can run only once; the old
		// cancelled one is dropped.
		mRadarInfoRequestTask = new RadarInfoRequestTask();
		mRadarInfoRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void startPreCheck()
	{
		// Runs on the thread pool executor so it does not wait behind other AsyncTasks, which also
		// run one at a time by default.
		mPreCheckTask = new PreCheckTask();
		mPreCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	private void startSyncTime()
	{
		SyncTimeRunnable syncTimeRunnable = new SyncTimeRunnable();
		// A plain thread keeps the send off the UI thread; nothing waits for it to finish.
		Thread syncTimeThread = new Thread(syncTimeRunnable);
		syncTimeThread.start();
	}

	//Send the radar request info command
	private void requestRadarInfo()
	{
		RadarInfoRequest.send(DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
	}

	/**
	 * Written by the pre-check thread and by the write callbacks, and read by onMultiPathResult to
	 * set the one multipath icon.
	 */
	private MultiPathCheckResult mResult1, mResult2, mResult3;

	/**
	 * good means the check passed or its write succeeded; wasFixed means the value had to be
	 * changed.
	 */
	class MultiPathCheckResult
	{
		public MultiPathCheckResult(boolean good, boolean wasfixed)
		{
			this.good = good;
			this.wasFixed = wasfixed;
		}
		public boolean good;
		public boolean wasFixed;
	}

	/**
	 * Called from background threads, so the view changes are posted to the UI thread; good with
	 * fixed gives checked_fixed, good alone gives checked, and anything else gives red_x.
	 */
	private void onSensitivityResult(boolean good, boolean wasfixed)
	{
		if(getActivity() !=null)
		{
			getActivity().runOnUiThread(()->
			{
				mSensitivityProgressBar.setVisibility(View.INVISIBLE);
				mSensitivityImageView.setVisibility(View.VISIBLE);

				if (good)
				{
					if (wasfixed)
					{
						mSensitivityImageView.setImageResource(R.drawable.checked_fixed);
					}
					else
					{
						mSensitivityImageView.setImageResource(R.drawable.checked);
					}
				}
				else
				{
					mSensitivityImageView.setImageResource(R.drawable.red_x);
				}
			});
		}
	}

	private void onMultiPathResult()
	{
		boolean good = false;
		boolean wasFixed = false;
		// If any result is still null, the merged outcome stays bad and the icon is a red x.
		if (mResult1 != null && mResult2 != null && mResult3 != null)
		{
			// All three must be good, and any one fix marks the whole check as fixed; e.g. (good,
			// not fixed), (good, fixed), (good, not fixed) gives checked_fixed.
			good = mResult1.good && mResult2.good && mResult3.good;
			wasFixed = mResult1.wasFixed || mResult2.wasFixed || mResult3.wasFixed;
		}

		final FragmentActivity activity = getActivity();
		if (activity != null)
		{
			boolean final_good = good;
			boolean final_wasFixed = wasFixed;
			activity.runOnUiThread(() ->
			{
				mMultiPathProgressBar.setVisibility(View.INVISIBLE);
				mMultiPathImageView.setVisibility(View.VISIBLE);

				if (final_good)
				{
					if (final_wasFixed)
					{
						mMultiPathImageView.setImageResource(R.drawable.checked_fixed);
					} else
					{
						mMultiPathImageView.setImageResource(R.drawable.checked);
					}
				} else
				{
					mMultiPathImageView.setImageResource(R.drawable.red_x);
				}
			});
		}
	}

	/**
	 * Follows the same icon rules as onSensitivityResult for the time constant row.
	 */
	private void onTimeConstantResult(boolean good, boolean wasfixed)
	{

		final FragmentActivity activity = getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(() ->
			{
				mTimeConstantProgressBar.setVisibility(View.INVISIBLE);
				mTimeConstantImageView.setVisibility(View.VISIBLE);

				if (good)
				{
					if (wasfixed)
					{
						mTimeConstantImageView.setImageResource(R.drawable.checked_fixed);
					}
					else
					{
						mTimeConstantImageView.setImageResource(R.drawable.checked);
					}
				}
				else
				{
					mTimeConstantImageView.setImageResource(R.drawable.red_x);
				}
			});
		}

	}

	//Hides the pending progress dialog for updating unit values
	private void handleDialogAfterSetUnits()
	{
		if((mUpdateLaneDefinitionDialog != null) && mUpdateLaneDefinitionDialog.isShowing())
		{
			// dismiss progress dialog
			mUpdateLaneDefinitionDialog.dismiss();;
		}
	}

	//Prompts for a radar reset if needed; disables the next button when a reset was triggered
	private void resetAndReconnectRadarIfNeeded()
	{
		// The activity gets the reset flag and message and reports whether it started a reset;
		// Next is disabled in that case.
		boolean needsReset = SpeedLaneOperations.getInstance().getRadarNeedsReset();
		String resetMessage = SpeedLaneOperations.getInstance().getRadarResetPromptMessage();

		FragmentActivity fa = getActivity();
		if(fa != null)
		{
			boolean hasResetTriggered = ((SpeedlaneWizardActivity) fa).radarSaveFinished(needsReset, resetMessage);
			nextButton.setEnabled(!hasResetTriggered);
		}


		// Reset properties are cleared even when there is no activity, so the same reset prompt is
		// not shown on a later call.
		SpeedLaneOperations.getInstance().resetRadarResetProperties();
	}

	//Determines pass or fail flow of after unit value has been updated on write vars
	private void handleAfterSetUnits()
	{
		SpeedLaneOperations speedLaneOps = SpeedLaneOperations.getInstance();

		// Reached from both the broadcast receiver and onResume; it does nothing unless a units
		// change was started through SpeedLaneOperations.
		if (speedLaneOps.isSetUnitsInitiated())
		{
			handleDialogAfterSetUnits();
			if(speedLaneOps.isSetUnitsProcessSuccess())
			{
				resetAndReconnectRadarIfNeeded();
			}
			else
			{
				FragmentActivity fa = getActivity();
				if(fa != null)
				{
					(new AlertDialog.Builder(fa))
							.setTitle(R.string.alert)
							.setMessage(R.string.failed_to_update_variables)
							.setCancelable(false)
							.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
							.create()
							.show();
				}
			}
		}
	}

	//Called when the units value is updated and variables are written back to the radar
	private final BroadcastReceiver mSetUnitsStatusReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			handleAfterSetUnits();
		}
	};

}
