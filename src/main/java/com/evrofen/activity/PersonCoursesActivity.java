/*
 * Books an in-person course: it loads the course list from a web service into a course spinner,
 * fills a date spinner from the chosen course, and keeps a "Total Payable" label up to date. That
 * total is the course fee plus optional shared accommodation, private accommodation and meals,
 * less any company code discount. Each fee change repeats the same total formula over the shared
 * fields courseFee, sharedFee, privateFee, mealFee, companyDiscount and Company_type. Submitting
 * runs checkValidation, which starts the payment flow only when every check passes and the
 * checkbox is ticked. On payment success, onPaymentSuccess posts the booking, stores the returned
 * order id and calls confirmPayment, which closes the screen on success.
 */
package com.evrofen.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vivawalletsample.OnPaymentCompletedListener;
import com.example.vivawalletsample.VivaWalletPayment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrofen.Helper.JSONHelper;
import com.evrofen.Helper.OnAsyncLoader;
import com.evrofen.R;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.responsepojo.InPersonMain;
import com.evrofen.webservice.responsepojo.PersonCourseModel;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPaymentCompletedListener so the payment flow started in checkValidation can call
 * onPaymentSuccess back on this activity.
 */
public class PersonCoursesActivity extends BaseActivity implements OnPaymentCompletedListener {

    private String TAG = getClass().getName();
    public ImageView backButton;
    public ProgressDialog progressDialog;
    private TextView txtLocation, txtStep1, txtStep2, txtCalendarDate1, txtCalendarDate2, txtSubmit, txtCalendar, txtTotalPayable, address, txtCourseFee, txtApply;

    private CheckBox checkbox;

    private EditText edtFirstName, edtLastName, edtPhoneNumber, edtEmail, edtSharedTotal, edtSharedCount, edtPrivateCount, edtPrivateTotal, edtMealCount, edtMealTotal, edtCode;

    /**
     * Selection state sent with the booking. UpcomingExam and Exam hold "Yes" or "No"; Shared,
     * Private and Meal hold "1" or "0"; all of these stay empty until a radio is picked. Course
     * holds the selected spinner item id as text, with "0" for the placeholder. Date holds the
     * chosen date label, and "Select Dates" is the value validation rejects.
     */
    private String UpcomingExam = "", Exam = "", Shared = "", Private = "", Meal = "", Course = "Select Courses", Company_type = "", Date = "Select Dates";

    private RadioGroup rdbtngrpShared, rdbtngrpPrivate, rdbtngrpMeal, rdbtngrpUpcoming, rdbtngrpExam;

    private RadioButton rdbtnSharedYes, rdbtnSharedNo, rdbtnPrivateYes, rdbtnPrivateNo, rdbtnMealYes, rdbtnMealNo, rdbtnupcomingYes, rdbtnupcomingNo, rdbtnexamYes, rdbtnexamNo;

    /**
     * courseList index i matches course spinner position i + 1, because courseNames starts with a
     * "Select Courses" placeholder. Every lookup therefore subtracts one from a spinner position.
     */
    public ArrayList<InPersonMain> courseList = new ArrayList<>();
    public List<String> courseNames = new ArrayList<>();
    /**
     * Parallel lists behind the date spinner: dateLabels.get(p) is shown and datePrices.get(p) is
     * its fee as text. Index 0 is the "Select Dates" placeholder, with price "0.0".
     */
    public List<String> dateLabels = new ArrayList<>();
    public List<String> datePrices = new ArrayList<>();
    public ArrayAdapter<String> dateAdapter;
    /**
     * Running parts of the total. With a company code of type "1", companyDiscount is a flat
     * amount subtracted from the sum. With type "0" it is a percentage, and totalPayable then
     * holds the discount amount rather than the total: a sum of 127 with discount 10 gives
     * totalPayable 12.7 and a label of 114.30.
     */
    public double sharedFee = 0.0, privateFee = 0.0, mealFee = 0.0, courseFee = 0.0, companyDiscount = 0, totalPayable = 0.0;
    private Spinner spinner, spinnerDate;
    /**
     * Holds the centre address read from the course list response.
     */
    public PersonCourseModel courseModel = new PersonCourseModel();

    /**
     * Binds every view, starts the course-list request and registers all listeners. It must run
     * after setContentView in onCreate, because each findViewById reads the inflated layout.
     */
    public void Initialization() {
        // One non-cancelable indeterminate dialog is shared by every request in this activity;
        // each loader shows it in onStart and dismisses it in onStop.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait");

        backButton = findViewById(R.id.img_back_arrow);

        address = findViewById(R.id.address);
        txtApply = findViewById(R.id.txtApply);
        txtTotalPayable = findViewById(R.id.txtTotalPayable);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtCalendar = findViewById(R.id.txtCalendar);
        txtCourseFee = findViewById(R.id.txtCourseFee);
        txtStep1 = findViewById(R.id.txtStep1);
        txtStep2 = findViewById(R.id.txtStep2);
        txtCalendarDate1 = findViewById(R.id.txtCalendarDate1);
        txtCalendarDate2 = findViewById(R.id.txtCalendarDate2);
        txtLocation = findViewById(R.id.txtLocation);

        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        edtEmail = findViewById(R.id.edtEmail);
        edtSharedCount = findViewById(R.id.edtSharedCount);
        edtSharedTotal = findViewById(R.id.edtSharedTotal);
        edtPrivateCount = findViewById(R.id.edtPrivateCount);
        edtPrivateTotal = findViewById(R.id.edtPrivateTotal);
        edtMealCount = findViewById(R.id.edtMealCount);
        edtMealTotal = findViewById(R.id.edtMealTotal);
        edtCode = findViewById(R.id.edtCode);
        spinner = findViewById(R.id.spinner);
        spinnerDate = findViewById(R.id.spinnerDate);
        checkbox = findViewById(R.id.checkbox);

        rdbtngrpUpcoming = findViewById(R.id.rdbtngrpUpcoming);
        rdbtngrpExam = findViewById(R.id.rdbtngrpExam);
        rdbtngrpShared = findViewById(R.id.rdbtngrpShared);
        rdbtngrpPrivate= findViewById(R.id.rdbtngrpPrivate);
        rdbtngrpMeal = findViewById(R.id.rdbtngrpMeal);

        rdbtnupcomingYes = findViewById(R.id.rdbtnupcomingYes);
        rdbtnupcomingNo = findViewById(R.id.rdbtnupcomingNo);

        rdbtnexamYes = findViewById(R.id.rdbtnexamYes);
        rdbtnexamNo = findViewById(R.id.rdbtnexamNo);

        rdbtnSharedYes = findViewById(R.id.rdbtnSharedYes);
        rdbtnSharedNo = findViewById(R.id.rdbtnSharedNo);

        rdbtnPrivateYes = findViewById(R.id.rdbtnPrivateYes);
        rdbtnPrivateNo = findViewById(R.id.rdbtnPrivateNo);

        rdbtnMealYes = findViewById(R.id.rdbtnMealYes);
        rdbtnMealNo = findViewById(R.id.rdbtnMealNo);


        // Without a connection no request is made, so the course spinner never gets an adapter and
        // the no-courses dialog never appears; only the toast is shown.
        if (isOnline(this)) {
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            // Sends the stored user id, or an empty string when none is saved.
            params.put("user_id", Prefs.getString("UserId", ""));

            new JSONHelper(this, "https://www.course-portal.example/webservice/get_in_person_courses_live", params, new OnAsyncLoader() {
                @Override
                public void onResult(String result) {
                    try {
                        Log.i("XXX", "onResult: "+result);
                        JSONObject object = new JSONObject(result);

                        // The address is taken whenever the key is present, even when status is
                        // false.
                        if (object.has("center_location")) {
                            courseModel.setAddress(object.getString("center_location"));

                            getAddress().setText(courseModel.getAddress());
                        }
                        // Courses are parsed only when the result and status keys exist and status
                        // is true; any other response leaves courseNames empty.
                        if (object.has("result")) {
                            if (object.has("status")) {
                                if (object.getBoolean("status")) {
                                    if (object.has("result")) {
                                        // Gson maps the result JSON array onto a list of
                                        // InPersonMain; the TypeToken keeps the generic element
                                        // type.
                                        courseList = new Gson()
                                                .fromJson(object.getJSONArray("result").toString(),
                                                        new TypeToken<List<InPersonMain>>() {
                                                        }.getType());
                                        // Placeholder at position 0, which the listeners below
                                        // treat as "no course selected".
                                        courseNames.add("Select Courses");

                                        if (courseList.size() > 0) {
                                            for (int i = 0; i < courseList.size(); i++) {
                                                courseNames.add(courseList.get(i).getName());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged. The code below still runs with
                        // whatever courseNames holds, so a failed parse ends in the no-courses
                        // dialog.
                        e.printStackTrace();
                    }

                    // The adapter is built on every response, including failed ones, so the
                    // spinner still gets its list (possibly empty) before the check below.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(PersonCoursesActivity.this, android.R.layout.simple_spinner_item,
                            courseNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    getSpinner().setAdapter(adapter);
                    // A size of 1 means only the placeholder, for example from an empty result
                    // array; a size of 0 means nothing was parsed. Both close the activity once OK
                    // is pressed.
                    if (courseNames.size() <= 1) {
                        new AlertDialog.Builder(PersonCoursesActivity.this).setMessage("No Courses available").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                    }
                }

                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onStop() {
                    progressDialog.dismiss();
                }
            });
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();

        // Selecting a course rebuilds the date lists from that course's dates and resets the
        // refresher fields. Position 0 leaves only the date placeholder and hides the location.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter reports an item's position as its id, so Course becomes "0" for the
                // placeholder and "2" for the second course. checkValidation and the apply button
                // test for "0".
                Course = String.valueOf(getSpinner().getSelectedItemId());

                Log.v("XX", "" + Course);

                // Kept for the date spinner, onPaymentSuccess and checkValidation, which all index
                // courseList with selectedCoursePosition - 1.
                selectedCoursePosition = position;

                // Clearing and re-adding keeps the placeholder at index 0, so each date position
                // equals its getCourseDate() index plus one.
                dateLabels.clear();
                datePrices.clear();
                dateLabels.add("Select Dates");
                datePrices.add("0.0");

                Log.v("XX", "" + getSpinner().getSelectedItemPosition());

                // Spinner position p maps to courseList.get(p - 1); position 0 skips the loop.
                if (courseList.size() > 0 && getSpinner().getSelectedItemPosition() != 0) {
                    for (int i = 0; i < courseList.get(getSpinner().getSelectedItemPosition() - 1).getCourseDate().size(); i++) {
                        Log.v("XXX", "for: " + courseList.get(getSpinner().getSelectedItemPosition() - 1).getCourseDate().size());
                        // Each label reads as name(start - end), and its price goes to the same
                        // index in datePrices: the course's second date becomes index 2 in both
                        // lists.
                        dateLabels.add(courseList.get(getSpinner().getSelectedItemPosition() - 1).getCourseDate().get(i).getCourseName() + "(" + courseList.get(getSpinner().getSelectedItemPosition() - 1).getCourseDate().get(i).getStartDate() + " - " + courseList.get(getSpinner().getSelectedItemPosition() - 1).getCourseDate().get(i).getEndDate() + ")");
                        datePrices.add("" + courseList.get(getSpinner().getSelectedItemPosition() - 1).getCourseDate().get(i).getPrice());
                    }

                    // setData binds a new adapter over the refilled dateLabels, which puts the
                    // date spinner back on its first entry.
                    setData();
                    // Clears the previous date; the date spinner's listener stores a label again
                    // when it reports a selection.
                    setDate("");

                    // The refresher fields start hidden and reset to the dd-MM-yyyy prompt, which
                    // validation treats as "no date chosen".
                    getTxtStep1().setVisibility(View.GONE);
                    getTxtStep2().setVisibility(View.GONE);
                    getTxtCalendarDate1().setVisibility(View.GONE);
                    getTxtCalendarDate2().setVisibility(View.GONE);

                    getTxtCalendarDate1().setText("dd-MM-yyyy");
                    getTxtCalendarDate2().setText("dd-MM-yyyy");
                } else {
                    // The placeholder course is selected, so the location from a previous date
                    // choice is hidden and emptied.
                    getTxtLocation().setVisibility(View.GONE);

                    getTxtLocation().setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Selecting a date sets the course fee from datePrices, shows that date's location,
        // decides whether refresher dates are asked for, and recomputes the total.
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Date holds the label text of the chosen entry; the placeholder gives "Select
                // Dates".
                Date = String.valueOf(getDateSpinner().getSelectedItem());

                // Position 0 yields 0.0 from the placeholder price, so going back to "Select
                // Dates" removes the course fee from the total.
                courseFee = Double.parseDouble(datePrices.get(position));

                Log.v("XX", "position:" + position);

                Log.v("XX", "" + courseFee);

                // Two lists are indexed minus one here: selectedCoursePosition - 1 picks the
                // course, and the date position - 1 picks its date.
                if (courseList.size() > 0 && getDateSpinner().getSelectedItemPosition() != 0) {
                    getTxtLocation().setVisibility(View.VISIBLE);

                    getTxtLocation().setText(courseList.get(selectedCoursePosition-1).getCourseDate().get(getDateSpinner().getSelectedItemPosition()-1).getLocation());

                    // When the chosen date's day value equals the course's day value, the
                    // refresher fields are hidden and reset. When they differ, both steps and both
                    // date fields are shown, and onPaymentSuccess then sends the two refresher
                    // dates.
                    if(courseList.get(selectedCoursePosition-1).getCourseDate().get(getDateSpinner().getSelectedItemPosition()-1).getDay().equals(courseList.get(selectedCoursePosition-1).getDay())) {
                        getTxtStep1().setVisibility(View.GONE);
                        getTxtStep2().setVisibility(View.GONE);
                        getTxtCalendarDate1().setVisibility(View.GONE);
                        getTxtCalendarDate2().setVisibility(View.GONE);

                        getTxtCalendarDate1().setText("dd-MM-yyyy");
                        getTxtCalendarDate2().setText("dd-MM-yyyy");
                    } else {
                        Log.v("XX", "Same Days");

                        getTxtStep1().setVisibility(View.VISIBLE);
                        getTxtStep2().setVisibility(View.VISIBLE);
                        getTxtCalendarDate1().setVisibility(View.VISIBLE);
                        getTxtCalendarDate2().setVisibility(View.VISIBLE);
                    }
                } else {
                    getTxtLocation().setVisibility(View.GONE);

                    getTxtLocation().setText("");
                }

                // Uses two decimals with Locale.US so the separator is a dot whatever the device
                // locale: 150 shows as "Fee £150.00".
                getTxtCourseFee().setText("Fee £" + String.format(Locale.US, "%.2f", courseFee));

                // This is the same total formula as in every other fee listener; with no code
                // applied, the label shows the plain sum of the four fees.
                if (companyCodeApplied) {
                    if (getCompanyType().equals("1")) {
                        // Type "1" is a flat discount: 150 + 27 - 20 gives 157.00.
                        totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                    }
                    if (getCompanyType().equals("0")) {
                        totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                    }
                } else {
                    getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Yes shows the exam date field. No resets it to the dd-MM-yyyy prompt and hides it, so a
        // date picked earlier is not sent.
        rdbtngrpUpcoming.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnupcomingYes) {
                    setUpcomingExam("Yes");

                    getTxtCalendar().setVisibility(View.VISIBLE);
                } else {
                    setUpcomingExam("No");

                    getTxtCalendar().setText("dd-MM-yyyy");

                    getTxtCalendar().setVisibility(View.GONE);
                }
            }
        });

        // Stores Yes or No; checkValidation rejects the empty value that remains until one of
        // these radios is checked.
        rdbtngrpExam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnexamYes) {
                    setExam("Yes");
                } else {
                    setExam("No");
                }
            }
        });

        // Yes sets one shared unit at 27.00 and No clears the count. Setting the count text also
        // fires the count watcher below, which sets the fee as well.
        rdbtngrpShared.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnSharedYes) {
                    setShared("1");
                    // This setText fires the watcher synchronously, which writes "27" into the
                    // total field; the next line then replaces it with "27.00".
                    getEdtSharedCount().setText("1");
                    getEdtSharedTotal().setText("27.00");

                    sharedFee = 27.0;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                } else {
                    setShared("0");
                    // Clearing the count fires the watcher, which zeroes sharedFee and the total
                    // field before this branch sets them again.
                    getEdtSharedCount().setText("");
                    getEdtSharedTotal().setText("0.00");

                    sharedFee = 0.0;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                }
            }
        });

        // Same pattern as the shared group at 44 per unit; the watcher writes "44" and this branch
        // writes the same text.
        rdbtngrpPrivate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnPrivateYes) {
                    setPrivate("1");
                    getEdtPrivateCount().setText("1");
                    // Written after the count, so this text is what the field shows once the
                    // watcher has run.
                    getEdtPrivateTotal().setText("44");

                    privateFee = 44;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                } else {
                    setPrivate("0");
                    getEdtPrivateCount().setText("");
                    getEdtPrivateTotal().setText("0.00");

                    privateFee = 0.0;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                }
            }
        });

        // Same pattern at 4.95 per meal; the count watcher writes "4.95" and this branch writes
        // the same text.
        rdbtngrpMeal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnMealYes) {
                    setMeal("1");
                    getEdtMealCount().setText("1");
                    getEdtMealTotal().setText("4.95");

                    mealFee = 4.95;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                } else {
                    setMeal("0");
                    getEdtMealCount().setText("");
                    getEdtMealTotal().setText("0.00");

                    mealFee = 0.0;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                }
            }
        });

        // Recomputes the shared fee as 27 times the typed count: 3 gives 81 and a total field of
        // "81".
        getEdtSharedCount().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty count zeroes the fee here without updating the label; afterTextChanged
                // then recomputes the label for the empty case.
                if (getEdtSharedCount().getText().toString().trim().length() != 0) {
                    int countValue = Integer.parseInt(getEdtSharedCount().getText().toString().trim());

                    int multiply = 27 * countValue;

                    getEdtSharedTotal().setText("" + multiply);

                    sharedFee = multiply;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                } else {
                    sharedFee = 0.0;

                    getEdtSharedTotal().setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the empty case is handled here, because onTextChanged already recomputed
                // the total for a non-empty count.
                if (getEdtSharedCount().getText().toString().trim().length() == 0) {
                    sharedFee = 0.0;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                }
            }
        });

        // The private fee is 44 times the count: 2 gives 88 and a total field of "88".
        getEdtPrivateCount().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getEdtPrivateCount().getText().toString().trim().length() != 0) {
                    int privateCount = Integer.parseInt(getEdtPrivateCount().getText().toString().trim());

                    int multiply = 44 * privateCount;

                    getEdtPrivateTotal().setText("" + multiply);

                    privateFee = multiply;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                } else {
                    privateFee = 0.0;

                    getEdtPrivateTotal().setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getEdtPrivateCount().getText().toString().trim().length() == 0) {
                    privateFee = 0.0;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                }
            }
        });

        // The meal fee is 4.95 times the count, formatted to two decimals: 3 gives 14.85.
        getEdtMealCount().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getEdtMealCount().getText().toString().trim().length() != 0) {
                    int mealCount = Integer.parseInt(getEdtMealCount().getText().toString().trim());

                    double multiply = 4.95 * mealCount;

                    getEdtMealTotal().setText(String.format(Locale.US, "%.2f", multiply));

                    mealFee = multiply;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                } else {
                    mealFee = 0.0;

                    getEdtMealTotal().setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getEdtMealCount().getText().toString().trim().length() == 0) {
                    mealFee = 0.0;

                    if (companyCodeApplied) {
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", totalPayable));
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    } else {
                        getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee)));
                    }
                }
            }
        });

        // One listener serves all three date fields. It writes the picked date into the shared
        // calendar, and updateLabel sends it to the field chosen by dateTarget.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                view.setMinDate(System.currentTimeMillis() - 1000);

                updateLabel();
            }
        };

        txtCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateTarget is set before the dialog opens so updateLabel fills the exam date
                // field. The dialog opens on the last date picked in any field, because calendar
                // is shared.
                dateTarget = "0";
                new DatePickerDialog(PersonCoursesActivity.this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtCalendarDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the picked date to the first refresher field.
                dateTarget = "1";
                new DatePickerDialog(PersonCoursesActivity.this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtCalendarDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the picked date to the second refresher field.
                dateTarget = "2";
                new DatePickerDialog(PersonCoursesActivity.this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });

        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is looked up only when one is typed and Course is not the placeholder
                // "0"; otherwise the tap does nothing and shows no message.
                if (getEdtCode().getText().toString().trim().length() != 0 && !getCourse().equals("0")) {
                    if (isOnline(PersonCoursesActivity.this)) {
                        applyCompanyCode();
                    } else
                        Toast.makeText(PersonCoursesActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called by the payment flow after a successful payment. It posts the booking, then
     * confirmPayment sends the returned order id to the payment endpoint.
     */
    @Override
    public void onPaymentSuccess() {
        Log.e("payment success", "success");

        if (isOnline(this)) {
            HashMap<String, String> params = new HashMap<>();

            params.put("user_id", "" + Prefs.getString("UserId", ""));
            // Relies on selectedCoursePosition still pointing at the chosen course; validation
            // required a course before payment started.
            params.put("in_person_courses_id", "" + courseList.get(selectedCoursePosition - 1).getId());
            params.put("first_name", "" + edtFirstName.getText().toString().trim());
            params.put("last_name", "" + edtLastName.getText().toString().trim());
            params.put("phone", "" + edtPhoneNumber.getText().toString().trim());
            params.put("email", "" + edtEmail.getText().toString().trim());
            params.put("upcoming_exam", "" + UpcomingExam);

            // The exam date is sent only when the upcoming exam was answered Yes; otherwise an
            // empty value keeps the key present.
            if (UpcomingExam.equals("Yes"))
                params.put("exam_date", txtCalendar.getText().toString().trim());
            else
                params.put("exam_date", "");

            params.put("exam_before", Exam);
            params.put("accomodation", "" + Shared);

            // Quantity and total for each extra are sent only when its radio is "1"; "0" or no
            // choice sends empty strings.
            if (Shared.equals("1")) {
                params.put("accomodation_qty", edtSharedCount.getText().toString().trim());
                params.put("total_accomodation", "" + edtSharedTotal.getText().toString().trim());
            } else {
                params.put("accomodation_qty", "");
                params.put("total_accomodation", "");
            }

            params.put("private_accomodation", Private);

            if (Private.equals("1")) {
                params.put("private_accomodation_qty", edtPrivateCount.getText().toString().trim());
                params.put("total_private_accomodation", "" + edtPrivateTotal.getText().toString().trim());
            } else {
                params.put("private_accomodation_qty", "");
                params.put("total_private_accomodation", "");
            }

            params.put("meals", Meal);

            if (Meal.equals("1")) {
                params.put("meals_qty", edtMealCount.getText().toString().trim());
                params.put("total_meals", "" + edtMealTotal.getText().toString().trim());
            } else {
                params.put("meals_qty", "");
                params.put("total_meals", "");
            }

            //Course Fees
            params.put("price", "" + courseFee);

            // The company keys are filled whenever the code field has text. companyDiscount and
            // Company_type keep their defaults, 0 and an empty string, until applyCompanyCode
            // succeeds.
            if (edtCode.getText().toString().trim().length() != 0) {
                params.put("company_code", edtCode.getText().toString().trim());
                params.put("company_price", "" + companyDiscount);
                params.put("company_type", "" + Company_type);
            } else {
                params.put("company_code", "");
                params.put("company_price", "");
                params.put("company_type", "");
            }

            // substring(15) drops the 15-character prefix "Total Payable £": "Total Payable
            // £157.00" yields "157.00".
            params.put("final_total", txtTotalPayable.getText().toString().substring(15));

            // Refresher dates are sent only while the refresher step is visible, which the date
            // spinner's listener decides.
            if (txtStep2.getVisibility() == View.VISIBLE) {
                params.put("refresher_date_one", txtCalendarDate1.getText().toString().trim());
                params.put("refresher_date_two", txtCalendarDate2.getText().toString().trim());
            } else {
                params.put("refresher_date_one", "");
                params.put("refresher_date_two", "");
            }

            new JSONHelper(PersonCoursesActivity.this, "https://www.course-portal.example/webservice/submit_in_person_course", params, new OnAsyncLoader() {
                @Override
                public void onResult(String result) {
                    try {
                        JSONObject object = new JSONObject(result);

                        // A successful response carries order_id, which is stored in orderId
                        // before confirmPayment reads it.
                        if (object.has("status") && object.getBoolean("status")) {
                            Log.v("XX", "order_id: " + object.getString("order_id"));

                            orderId = "" + object.getString("order_id");

                            if (isOnline(PersonCoursesActivity.this)) {
                                confirmPayment();
                            } else
                                Toast.makeText(PersonCoursesActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(PersonCoursesActivity.this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        // A parse error is logged and its message is shown as a toast.
                        e.printStackTrace();
                        Toast.makeText(PersonCoursesActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onStop() {
                    progressDialog.dismiss();
                }
            });
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
    }

    private TextView getAddress() {
        return address;
    }

    private TextView getTxtApply() {
        return txtApply;
    }

    private TextView getTxtStep1() {
        return txtStep1;
    }

    private TextView getTxtStep2() {
        return txtStep2;
    }

    private TextView getTxtCalendarDate1() {
        return txtCalendarDate1;
    }

    private TextView getTxtCalendarDate2() {
        return txtCalendarDate2;
    }

    private TextView getTxtLocation() {
        return txtLocation;
    }

    public Spinner getDateSpinner() {
        return spinnerDate;
    }

    public TextView getTxtCourseFee() {
        return txtCourseFee;
    }

    private String getCourse() {
        return Course;
    }

    /**
     * Setters here return the value they assign, as a Java assignment expression does.
     */
    public String setCourse(String course) {
        return Course = course;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    private String getCompanyType() {
        return Company_type;
    }

    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        return matcher.matches();
    }

    public String setCompanyType(String company_type) {
        return Company_type = company_type;
    }

    private TextView getTxtTotalPayable() {
        return txtTotalPayable;
    }

    public String setUpcomingExam(String upcomingExam) {
        return UpcomingExam = upcomingExam;
    }

    private TextView getTxtCalendar() {
        return txtCalendar;
    }

    public String setExam(String exam) {
        return Exam = exam;
    }

    public String setShared(String shared) {
        return Shared = shared;
    }

    public EditText getEdtSharedCount() {
        return edtSharedCount;
    }

    public EditText getEdtSharedTotal() {
        return edtSharedTotal;
    }

    public String setPrivate(String aPrivate) {
        return Private = aPrivate;
    }

    public EditText getEdtPrivateCount() {
        return edtPrivateCount;
    }

    public EditText getEdtPrivateTotal() {
        return edtPrivateTotal;
    }

    public String setDate(String date) {
        return Date = date;
    }

    /**
     * Shared by all three date pickers; it starts at the current date and keeps the last picked
     * day.
     */
    public final Calendar calendar = Calendar.getInstance();

    /**
     * Formats calendar as dd-MM-yyyy, the same shape as the prompt text, and writes it into the
     * field named by dateTarget. An empty or unknown target writes nothing.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (!dateTarget.isEmpty()) {
            if (dateTarget.equals("0")) {
                txtCalendar.setText(sdf.format(calendar.getTime()));
            } else if (dateTarget.equals("1")) {
                txtCalendarDate1.setText(sdf.format(calendar.getTime()));
            } else if (dateTarget.equals("2")) {
                txtCalendarDate2.setText(sdf.format(calendar.getTime()));
            }
        }
    }

    public String setMeal(String meal) {
        return Meal = meal;
    }

    public EditText getEdtMealCount() {
        return edtMealCount;
    }

    public EditText getEdtMealTotal() {
        return edtMealTotal;
    }

    /**
     * Set only by a successful applyCompanyCode; every total formula checks it before applying
     * companyDiscount.
     */
    public boolean companyCodeApplied = false;
    /**
     * Filled from the booking response and sent by confirmPayment.
     */
    public String orderId = "";
    // Which field the date picker fills: "0" exam date, "1" and "2" the refresher dates
    public String dateTarget = "";

    public EditText getEdtCode() {
        return edtCode;
    }

    /**
     * Looks up the typed code. On success it locks the code field and the apply button, stores the
     * discount and type, and recomputes the total. A failed lookup leaves everything editable and
     * shows no message.
     */
    public void applyCompanyCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", "" + edtCode.getText().toString().trim());

        new JSONHelper(PersonCoursesActivity.this, "https://www.course-portal.example/webservice/get_company_code", params, new OnAsyncLoader() {
            @Override
            public void onResult(String result) {
                try {
                    Log.i("XXX", "onResult: " + result);

                    JSONObject object = new JSONObject(result);

                    if (object.has("status") && object.getBoolean("status")) {
                        getEdtCode().setEnabled(false);

                        getTxtApply().setText("Applied");
                        getTxtApply().setClickable(false);

                        companyCodeApplied = true;

                        // Values are read as text and then parsed, so a JSON number or a numeric
                        // string both give the same discount.
                        companyDiscount = Double.parseDouble(object.get("company_price").toString());
                        setCompanyType(object.get("company_type").toString());

                        Log.v("XXX", "cp " + companyDiscount);

                        // Type "1" subtracts a flat amount and type "0" a percentage; any other
                        // type leaves the label unchanged.
                        if (getCompanyType().equals("1")) {
                            totalPayable = (courseFee + sharedFee + privateFee + mealFee) - companyDiscount;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - companyDiscount));

                            Log.v("XXX", "dp " + totalPayable);
                        }
                        if (getCompanyType().equals("0")) {
                            totalPayable = ((courseFee + sharedFee + privateFee + mealFee) * companyDiscount) / 100;

                            getTxtTotalPayable().setText("Total Payable £" + String.format(Locale.US, "%.2f", (courseFee + sharedFee + privateFee + mealFee) - totalPayable));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onStop() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Course spinner position, 0 for the placeholder; paired with -1 whenever it indexes
     * courseList.
     */
    public int selectedCoursePosition = 0;

    /**
     * Checks the fields in order and shows only the first failing message. When all pass and the
     * checkbox is ticked, it starts payment and returns before the toast.
     */
    public void checkValidation() {
        String message = "";

        if (edtFirstName.getText().toString().trim().length() == 0) {
            message = "Please Enter First Name";
        } else if (edtPhoneNumber.getText().toString().trim().length() == 0) {
            message = "Please Enter Phone Number";
        } else if (edtEmail.getText().toString().trim().length() == 0) {
            message = "Please Enter Email Address";
        } else if (!isEmailValid(edtEmail.getText().toString().trim())) {
            message = "Please Enter Proper Email Address";
        } else if (Course.trim().equals("0")) {
            message = "Please Select Course";
        } else if (Date.trim().equals("Select Dates")) {
            message = "Please Select Dates";
        } else if (selectedCoursePosition!=0 && courseList.get(selectedCoursePosition-1).getDay().equals("5") && txtCalendarDate1.getText().toString().trim().equals("dd-MM-yyyy")) {
            message = "Please Select Refresher Date1";
        } else if (selectedCoursePosition!=0 && courseList.get(selectedCoursePosition-1).getDay().equals("5") && txtCalendarDate2.getText().toString().trim().equals("dd-MM-yyyy")) {
            message = "Please Select Refresher Date2";
        } else if (UpcomingExam.trim().length() == 0) {
            message = "Please Select Upcoming Exam";
        } else if (UpcomingExam.trim().equals("Yes") && txtCalendar.getText().toString().trim().equals("dd-MM-yyyy")) {
            message = "Please Select Date for Upcoming Exam";
        } else if (Exam.trim().length() == 0) {
            message = "Please Select NMC OSCE Exam";
        } else if (checkbox.isChecked()) {
            if (isOnline(this)) {
                ArrayList<String> vendorCodes = new ArrayList<>();
                vendorCodes.add("Android");
                vendorCodes.add("OSCE_Midwives");
                vendorCodes.add("Book in Person Course");

                // The amount is the label's number scaled by 100: "Total Payable £157.00" gives
                // 15700.0. The stored email, the three vendor strings and the shared dialog go
                // with it, and this activity receives the completion callback.
                VivaWalletPayment.initPaymentFlow(
                        getSupportFragmentManager(),
                        Double.parseDouble(txtTotalPayable.getText().toString().substring(15)) * 100,
                        Prefs.getString("Email", ""),
                        vendorCodes,
                        progressDialog, PersonCoursesActivity.this);
            } else
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        } else
            message = "Please Check Terms of Use";
        // Reached only when a check fails, including an unticked checkbox.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the user id and the orderId stored by onPaymentSuccess. On success it shows the server
     * message and closes the activity; otherwise it shows the message and stays open.
     */
    public void confirmPayment() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + Prefs.getString("UserId", ""));
        params.put("order_id", "" + orderId);

        new JSONHelper(PersonCoursesActivity.this, "https://www.course-portal.example/webservice/in_person_course_payment", params, new OnAsyncLoader() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);

                    if (object.has("status") && object.getBoolean("status")) {
                        Toast.makeText(PersonCoursesActivity.this, "" + object.getString("message"), Toast.LENGTH_SHORT).show();

                        finish();
                    } else
                        Toast.makeText(PersonCoursesActivity.this, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PersonCoursesActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onStop() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Initialization, whose findViewById calls depend on it.
        setContentView(R.layout.activity_person_courses);

        Initialization();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps a showing dialog from outliving its activity window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * ArrayAdapter keeps a reference to dateLabels rather than a copy. The course listener calls
     * this after refilling the list, and setting a new adapter resets the selection to position 0.
     */
    public void setData() {
        dateAdapter = new ArrayAdapter<String>(PersonCoursesActivity.this, android.R.layout.simple_spinner_item,
                dateLabels);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerDate.setAdapter(dateAdapter);
    }

}
