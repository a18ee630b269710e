/*
 * Shows a form for booking an operating block. It has three autocomplete fields offering fixed
 * lists of blocks, rooms and procedures, two pairs of radio buttons, and a read-only start date
 * and hour. onCreate fills the date and hour from the current time. The two image buttons open a
 * date or time picker through showDialog and onCreateDialog, whose listeners write the chosen
 * values back through showDate and showTime. The radio listeners keep each pair so that one button
 * is checked whenever the other is not.
 */
package com.ixsalin.clinisys.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixsalin.clinisys.R;

import java.util.Calendar;

public class ReservationBlocActivity extends Activity {
	AutoCompleteTextView autoCompleteBloc;
	AutoCompleteTextView autoCompleteSalle;
	AutoCompleteTextView autoCompleteActe;
	RadioButton rd_F;
	RadioButton rd_M;
	RadioButton rd_Autre;
	RadioButton rd_Operation;
	TextView txt_Date;
	TextView txt_heureDeb;
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; they only need to differ from
	 * each other.
	 */
	private int id_date = 999;
	private int id_time = 900;
	private DatePicker datePicker;
	ImageButton btnDate;
	ImageButton Btn_heure;
	/**
	 * DatePicker months run from 0 to 11, so one is added before formatting, because showDate
	 * expects a 1-based month.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			showDate(selectedYear, selectedMonth + 1, selectedDay);
		}
	};

	private TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			showTime(selectedHour, selectedMinute);
		}
	};

	/**
	 * Zero-pads the day and month to two digits and writes day/month/year; for example, day 5 and
	 * month 3 give "05/03/" followed by the year.
	 */
	private void showDate(int year, int month, int day) {

		String D = null;
		String M = null;
		if (day < 10) {
			D = "0" + day;
		} else
			D = "" + day;

		if (month < 10) {

			M = "0" + month;
		} else
			M = "" + month;
		txt_Date.setText(new StringBuilder().append(D).append("/")
				.append(M).append("/").append(year));

	}

	/**
	 * Zero-pads to a 24-hour hh:mm string, so hour 9 and minute 7 give "09:07".
	 */
	private void showTime(int hour, int min) {

		String H = null;
		String M = null;

		if (hour < 10) {
			H = "0" + hour;
		} else
			H = "" + hour;

		if (min < 10) {

			M = "0" + min;
		} else
			M = "" + min;
		txt_heureDeb.setText(new StringBuilder().append(H).append(":")
				.append(M));

	}

  @Override
  public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
   // Removes the title bar; this has to come before setContentView.
   requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_planinng_salle);

	 autoCompleteBloc = (AutoCompleteTextView) findViewById(R.id.autoCompleteBloc);
	 autoCompleteSalle = (AutoCompleteTextView) findViewById(R.id.autoCompleteSalle);
	 autoCompleteActe = (AutoCompleteTextView) findViewById(R.id.autoCompleteActe);
	rd_Operation = (RadioButton) findViewById(R.id.radioOperation);
	rd_Autre = (RadioButton) findViewById(R.id.radioAutre);
	rd_M = (RadioButton) findViewById(R.id.radioM);
	rd_F = (RadioButton) findViewById(R.id.radioF);

	txt_Date = (TextView) findViewById(R.id.txt_date );
	  btnDate = (ImageButton) findViewById(R.id.Btn_date );
	  Btn_heure= (ImageButton) findViewById(R.id.Btn_heure );

	txt_heureDeb = (TextView) findViewById(R.id.txt_heureDeb );

	// Keeps the Operation and Autre buttons opposite, so unchecking one checks the other. The
	// nested setChecked calls do not loop, because CompoundButton only notifies listeners when the
	// state actually changes.
	rd_Operation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (rd_Operation.isChecked()) {
				rd_Autre.setChecked(false);
				rd_Operation.setChecked(true);

			} else {
				rd_Autre.setChecked(true);

				rd_Operation.setChecked(false);
			}

		}

	});

	rd_Autre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (rd_Autre.isChecked()) {
				rd_Operation.setChecked(false);
				rd_Autre.setChecked(true);

			} else {
				rd_Operation.setChecked(true);

				rd_Autre.setChecked(false);
			}

		}

	});

	// Same pairing for F and M.
	rd_F.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (rd_F.isChecked()) {
				rd_M.setChecked(false);
				rd_F.setChecked(true);

			} else {
				rd_M.setChecked(true);

				rd_F.setChecked(false);
			}

		}

	});

	// Mirror of the F listener, so a change on either button keeps exactly one of the pair
	// checked.
	rd_M.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (rd_M.isChecked()) {
				rd_M.setChecked(true);
				rd_F.setChecked(false);

			} else {
				rd_M.setChecked(false);

				rd_F.setChecked(true);
			}

		}

	});
	
	
      // The bloc, salle and acte lists are fixed arrays shown with the platform's simple list item
      // layout.
      String[] tab = {"BLOC CENTRAL " , "BLOC MATERNITE" , "BLOC CATHE"};
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                  android.R.layout.simple_list_item_1, tab);
      autoCompleteBloc.setAdapter(adapter);
      // Opens the full list on any touch; returning false lets the field still take focus and
      // handle the touch normally.
      autoCompleteBloc.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

                  autoCompleteBloc.showDropDown();
                  return false;
      }
      });
      
      String[] Salle = {"Salle 1 " , "Salle 2" , "Salle 3"};
      ArrayAdapter<String> adapt = new ArrayAdapter<String>(this,
                  android.R.layout.simple_list_item_1, Salle);
      autoCompleteSalle.setAdapter(adapt);
      autoCompleteSalle.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

                  autoCompleteSalle.showDropDown();
                  return false;
      }
      });
      String[] Acte = {"Ablation d'une exostose"  , "Ablation de l'omoplate" , "Iliectomie large"};
      ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
                  android.R.layout.simple_list_item_1, Acte);
      autoCompleteActe.setAdapter(adp);
      autoCompleteActe.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

                  autoCompleteActe.showDropDown();
                  return false;
      }
      });
      
      
      /**
		 * DATE
		 */
		 //get current date time with Calendar()
		 calendar = Calendar.getInstance();
		 // Calendar.MONTH is 0-based like the picker, which is why showDate below gets month+1
		 // while the dialog gets month unchanged.
		 year = calendar.get(Calendar.YEAR);
		 month = calendar.get(Calendar.MONTH);
		 day = calendar.get(Calendar.DAY_OF_MONTH);
		 hour = calendar.get(Calendar.HOUR_OF_DAY);
		 min = calendar.get(Calendar.MINUTE);
		// set current date into textview
				showDate(year, month+1, day);
				showTime(hour, min);
				
			// Disabled so the text can only change through the pickers.
			txt_Date.setEnabled(false);
			txt_heureDeb.setEnabled(false);
				
			btnDate.setOnClickListener(new View.OnClickListener(){

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Tints the button image grey before the date picker opens.
					btnDate.setColorFilter(Color.argb(200, 200, 200, 200));
					 setDate(v);
				}});
			
			Btn_heure.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					 setHeure(v);
				}});
			
			// Darkens the button background while it is pressed and clears the tint on release or
			// cancel; returning false lets the click listener still fire.
			btnDate.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("NewApi")
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					ImageButton img = null;
					switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						img =  (ImageButton) view;		
						img.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
						btnDate.invalidate();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: 
						img =  (ImageButton) view;	
						img.getBackground().clearColorFilter();
						btnDate.invalidate();
						break;
					}
					return false;
				}	
			});
			
			// Same pressed-state tint for the hour button.
			Btn_heure.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("NewApi")
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					ImageButton img = null;
					switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						img =  (ImageButton) view;		
						img.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
						Btn_heure.invalidate();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: 
						img =  (ImageButton) view;	
						img.getBackground().clearColorFilter();
						Btn_heure.invalidate();
						break;
					}
					return false;
				}	
			});
	}
			/**
			 * Managed dialogs are built once per id and then reused by showDialog, so a dialog
			 * opens with the date and time read in onCreate; any other id yields null.
			 */
			@Override
			public Dialog onCreateDialog(int id) {
				if (id == id_date) {
					return new DatePickerDialog(this, myDateListener, year, month,
							day);
				}
				if (id == id_time) {
					// true selects 24-hour mode, matching the hh:mm format of showTime.
					return new TimePickerDialog(this, myTimeListener, hour, min,
							true);
				}
				return null;
			}

			/**
			 * Opens the date picker dialog; setHeure below does the same for the time picker.
			 */
			public void setDate(View view) {
				showDialog(id_date);
			}

			public void setHeure(View view) {
				showDialog(id_time);
	
	
	
}

}
