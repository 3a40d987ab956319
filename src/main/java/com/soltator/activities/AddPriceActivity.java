/*
 * Screen for entering or editing the price paid for a wine: amount, currency, bottle volume and
 * quantity, place of purchase, and an optional expiry date for a time-limited offer. onCreate
 * binds the views and calls init, which loads the vintage, user vintage or label scan from the
 * intent extras, then fills the form from any existing Price. The place and currency come back
 * from other activities through onActivityResult (request codes 1 and 2), the volume and quantity
 * from the quantity dialog through onVolumeSelected, and the date from dateSetListener. The
 * add/save menu item writes the Price, and when needed a new UserVintage, to the local database,
 * posts an event, enqueues a worker and finishes with the ids. The delete button removes a saved
 * price.
 */
package com.soltator.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.holders.IdParamO;
import app.jobs.LabelScanEditJob;
import app.ui.AppHelpers;
import app.ui.CheckedChangeHandler2;
import app.ui.LogHelpers;
import app.ui.PriceTextWatcher;
import app.ui.binding.OrderConfirmationBinding;
import app.ui2.CurrencyResolver;
import app.ui2.DateFormats;
import app.util.ViewFinder;
import org.greenrobot.eventbus.EventBus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import labelscan.LabelScanManager;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;
import com.soltator.dialogfragments.AddPriceQuantityDialogFragment;
import com.soltator.views.ViewUtils;
import com.soltator.workers.AddPriceWorker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import soltator.web.app.R;

public class AddPriceActivity extends com.soltator.activities.BaseFragmentActivity
        implements View.OnClickListener,
        com.soltator.dialogfragments.AddPriceQuantityDialogFragment.Callback {

	/**
	 * Request id passed to showDialog and matched in onCreateDialog to build the expiry date
	 * picker.
	 */
	public static final int DATE_DIALOG_ID = 0;

	/**
	 * Last price parsed on save; a failed parse leaves it unchanged, and it starts at 0.
	 */
	public float priceValue;
	/**
	 * Amount of the price loaded in onCreate; nonzero means an existing price is shown, which
	 * onPrepareOptionsMenu turns into a Save title.
	 */
	public double amount;
	/**
	 * Expiry from the date picker or the loaded price; it is written to the Price only while the
	 * time-limited switch is checked.
	 */
	public Date expiresAt;
	public String currencyCode;
    public boolean priceLoaded = false;

	public com.soltator.databasemanager.vivinomodels.UserVintage userVintage;
	public com.soltator.databasemanager.vivinomodels.Vintage vintage;
	/**
	 * When true, saving returns only the new price id to the caller, without creating or linking a
	 * user vintage.
	 */
	public boolean provideData;
	/**
	 * Local id of the chosen place, from the loaded price or from the place picker result; saving
	 * loads the Place by this id.
	 */
	public Long localLocationId;
    public String localLocationName;
	public com.soltator.databasemanager.vivinomodels.LabelScan labelScan;
    /**
     * Value of the "from" extra, which may become null in init; "ScannedAtActivity" hides the
     * place and quantity rows and turns the menu item into Skip.
     */
    public String fromSource = "";
	/**
	 * Set in onCreateOptionsMenu; until then updateAddEnabled has no effect.
	 */
	public android.view.MenuItem addMenuItem;
	public boolean addEnabled;
	public OrderConfirmationBinding binding;

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Price price = null;
		// Inflated without a parent; its root becomes the content view once every required child
		// is found.
		View view = getLayoutInflater().inflate(R.layout.add_price, null, false);

		// id of the view looked up last; reported when that view is missing
		int missingId = R.id.boughtat_icon_layout;
		// Each lookup first records its id in missingId and breaks out of this block on null, so
		// the exception after the block names the first missing view. Some views are only checked
		// for presence and are not kept. The success path ends in the return at the bottom.
		bindViews:
		{
			LinearLayout boughtAtIconLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.boughtat_icon_layout, view);
			if (boughtAtIconLayout == null) break bindViews;
			missingId = R.id.delete;
			Button delete = (Button) ViewFinder.findChildViewById(R.id.delete, view);
			if (delete == null) break bindViews;
			missingId = R.id.divider1;
			if (ViewFinder.findChildViewById(R.id.divider1, view) == null) break bindViews;
			missingId = R.id.divider2;
			View divider2 = ViewFinder.findChildViewById(R.id.divider2, view);
			if (divider2 == null) break bindViews;
			missingId = R.id.divider3;
			if (ViewFinder.findChildViewById(R.id.divider3, view) == null) break bindViews;
			missingId = R.id.divider4;
			if (ViewFinder.findChildViewById(R.id.divider4, view) == null) break bindViews;
			missingId = R.id.divider5;
			View divider5 = ViewFinder.findChildViewById(R.id.divider5, view);
			if (divider5 == null) break bindViews;
			missingId = R.id.divider6;
			View divider6 = ViewFinder.findChildViewById(R.id.divider6, view);
			if (divider6 == null) break bindViews;
			missingId = R.id.divider7;
			if (ViewFinder.findChildViewById(R.id.divider7, view) == null) break bindViews;
			missingId = R.id.divider8;
			if (ViewFinder.findChildViewById(R.id.divider8, view) == null) break bindViews;
			missingId = R.id.edtPrice;
			EditText priceEdit = (EditText) ViewFinder.findChildViewById(R.id.edtPrice, view);
			if (priceEdit == null) break bindViews;
			missingId = R.id.llFor_boughtAt;
			RelativeLayout boughtAtLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.llFor_boughtAt, view);
			if (boughtAtLayout == null) break bindViews;
			missingId = R.id.llFor_quantity;
			RelativeLayout quantityLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.llFor_quantity, view);
			if (quantityLayout == null) break bindViews;
			missingId = R.id.old_stuff;
			LinearLayout oldStuff = (LinearLayout) ViewFinder.findChildViewById(R.id.old_stuff, view);
			if (oldStuff == null) break bindViews;
			missingId = R.id.price_icon_layout;
			if ((LinearLayout) ViewFinder.findChildViewById(R.id.price_icon_layout, view) == null) break bindViews;
			missingId = R.id.quantity_icon_layout;
			if ((LinearLayout) ViewFinder.findChildViewById(R.id.quantity_icon_layout, view) == null) break bindViews;
			missingId = R.id.rlForExpiration;
			RelativeLayout expirationLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.rlForExpiration, view);
			if (expirationLayout == null) break bindViews;
			// The layout root must be a ScrollView, or this cast throws.
			ScrollView root = (ScrollView) view;
			missingId = R.id.tgbtnTimeLimitedOffer;
			SwitchCompat timeLimitedSwitch = (SwitchCompat) ViewFinder.findChildViewById(R.id.tgbtnTimeLimitedOffer, view);
			if (timeLimitedSwitch == null) break bindViews;
			missingId = R.id.txtBottles;
			TextView bottlesText = (TextView) ViewFinder.findChildViewById(R.id.txtBottles, view);
			if (bottlesText == null) break bindViews;
			missingId = R.id.txtBoughtAt;
			TextView boughtAtText = (TextView) ViewFinder.findChildViewById(R.id.txtBoughtAt, view);
			if (boughtAtText == null) break bindViews;
			missingId = R.id.txtCurrency;
			TextView currencyText = (TextView) ViewFinder.findChildViewById(R.id.txtCurrency, view);
			if (currencyText == null) break bindViews;
			missingId = R.id.txtExpiration;
			TextView expirationText = (TextView) ViewFinder.findChildViewById(R.id.txtExpiration, view);
			if (expirationText == null) break bindViews;
			missingId = R.id.txtExpirationTemp;
			if ((TextView) ViewFinder.findChildViewById(R.id.txtExpirationTemp, view) == null) break bindViews;
			missingId = R.id.txtPrice;
			if ((TextView) ViewFinder.findChildViewById(R.id.txtPrice, view) == null) break bindViews;
			missingId = R.id.txtQuantity;
			TextView quantityText = (TextView) ViewFinder.findChildViewById(R.id.txtQuantity, view);
			if (quantityText == null) break bindViews;
			missingId = R.id.txtQuantityTemp;
			if ((TextView) ViewFinder.findChildViewById(R.id.txtQuantityTemp, view) == null) break bindViews;
			missingId = R.id.txtSelectPlace;
			TextView selectPlaceText = (TextView) ViewFinder.findChildViewById(R.id.txtSelectPlace, view);
			if (selectPlaceText == null) break bindViews;
			missingId = R.id.txtTimeLimitedOffer;
			if ((TextView) ViewFinder.findChildViewById(R.id.txtTimeLimitedOffer, view) == null) break bindViews;

			// Arguments are positional and must follow the constructor's parameter order.
			binding = new OrderConfirmationBinding(root, boughtAtIconLayout, delete, divider2, divider5, divider6,
					priceEdit, boughtAtLayout, quantityLayout, oldStuff, expirationLayout, timeLimitedSwitch,
					bottlesText, boughtAtText, currencyText, expirationText, quantityText, selectPlaceText);
			setContentView(root);

			getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			// Must run before the code below, because it sets fromSource, userVintage, vintage and
			// currencyCode, which are read next. It throws when the extras name no label, vintage
			// or user vintage.
			init();

			// Opened from the place screen, only price, currency and expiry are asked for, so the
			// place and quantity rows are hidden.
			if(TextUtils.isEmpty(fromSource) == false && "ScannedAtActivity".equalsIgnoreCase(fromSource)){
				binding.boughtAtIconLayout.setVisibility(android.view.View.GONE);
				binding.quantityLayout.setVisibility(android.view.View.GONE);
				binding.divider.setVisibility(android.view.View.GONE);
				binding.boughtAt.setVisibility(android.view.View.GONE);
			}

	        binding.expirationLayout.setOnClickListener(this);
	        binding.timeLimitedSwitch.setOnCheckedChangeListener(new CheckedChangeHandler2(this, 0));
	        binding.currency.setOnClickListener(this);
	        binding.expirationLayout.setOnClickListener(this);
	        binding.boughtAtLayout.setOnClickListener(this);
	        binding.quantityLayout.setOnClickListener(this);
			binding.price.addTextChangedListener(new PriceTextWatcher(this));

	        binding.delete.setOnClickListener(v -> deletePrice());

	        // currencyCode is normally set by init; the USD string is a fallback for an empty
	        // code.
	        binding.currency.setText(TextUtils.isEmpty(currencyCode) == false ? currencyCode :
	                                         getString(R.string.usd));
	        if (userVintage != null)
	            price = userVintage.getLocal_price();
	        // Place and expiry are copied even when the amount is zero. The currency, quantity,
	        // volume and amount fields are filled only for a nonzero amount.
	        if (price != null){
	            if (price.getLocal_location() != null){
	                binding.boughtAt.setText(price.getLocal_location().getName());
	                localLocationName = price.getLocal_location().getName();
	            }
	            if (price.getExpires_at() != null){
	                expiresAt = price.getExpires_at();
	                binding.timeLimitedSwitch.setChecked(true);
	                binding.expiration.setVisibility(android.view.View.VISIBLE);
	                binding.expiration.setText(DateFormats.formatter
	                                                   .format(price.getExpires_at()));
	            }
	            amount = price.getAmount();
	            if (amount != 0){
					currencyCode = price.getCurrency().getCurrencyCode();
					localLocationId = price.getLocationId();
					binding.currency.setText(price.getCurrency().getCurrencyCode());
	                binding.quantity.setText(String.valueOf(price.getBottle_quantity()));
					binding.bottles.setText(price.getVolume().getName());
					binding.bottles.setTag(price.getBottle_type_id());

					try{
						// Prints at most two decimals with a period whatever the device locale, so
						// 12.5 shows "12.5" and 7.0 shows "7", a form Float.parseFloat reads back
						// on save.
						DecimalFormat df = new DecimalFormat("##.##");
						df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
						binding.price.setText(amount > 0 ? df.format(amount) : "");
					}catch(Exception e){
						Log.e("AddPriceActivity", "Format exception: " + e);
					}

	                // The Delete button appears only when a nonzero saved price was loaded.
	                priceLoaded = true;
	                binding.delete.setVisibility(android.view.View.VISIBLE);
				}
			}else{
				// A new entry defaults to one bottle of the volume found by the same query the
				// save path uses when the bottles field has no tag.
				int quantity = 1;
	            binding.quantity.setText(String.valueOf(quantity));
	            Volume bottle_type_id = (Volume) LogHelpers.queryWithArgs(DatabaseHelper.getVolumeDao2().queryBuilder()," ASC", new Property[]{com.soltator.databasemanager.vivinomodels.VolumeDao.Properties.Id}, 1);
				if (bottle_type_id != null){
	                binding.bottles.setText(bottle_type_id.getName());
	                binding.bottles.setTag(bottle_type_id.getId());
	            }
			}

			ActionBar actionBar = getSupportActionBar();

			if (actionBar != null){
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}

			com.soltator.views.ViewUtils.setActionBarTypeface(this);
			return;
		}
		// Reached only through a break from bindViews.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onClick(View v){
		// The keyboard is hidden before any picker or dialog opens.
		DateFormats.hideKeyboard(this);
		int id = v.getId();
		// Online and offline place pickers both report back under request code 1, which
		// onActivityResult handles in the same way.
		if (id == R.id.llFor_boughtAt){
			if (app.ui.AppUtils.isNetworkConnected()){
				Intent intent = new Intent(AddPriceActivity.this, com.soltator.activities.ScannedAtActivity.class);
				intent.putExtra("from", "AddPriceActivity");
				startActivityForResult(intent, 1);
			}else{
				Intent intent = new Intent(AddPriceActivity.this, ScannedAtOfflineActivity.class);
				intent.putExtra("from", "AddPriceActivity");
				startActivityForResult(intent, 1);
			}
		}else if (id == R.id.rlForExpiration){
			showDialog(DATE_DIALOG_ID);
		}else if (id == R.id.txtTimeLimitedOffer){
			if (binding.timeLimitedSwitch.isChecked()){
				binding.expirationLayout.setVisibility(android.view.View.GONE);
				binding.oldStuff.setVisibility(android.view.View.GONE);
			}else{
				binding.expirationLayout.setVisibility(android.view.View.VISIBLE);
				binding.oldStuff.setVisibility(android.view.View.VISIBLE);
			}
		}else if (id == R.id.txtCurrency){
			// The current code is passed in; the picker's choice returns under request code 2.
			Intent intent = new Intent(AddPriceActivity.this, SelectCurrencyActivity.class);
			intent.putExtra("CurrencyCode", currencyCode);
			startActivityForResult(intent, 2);
		}else if (id == R.id.llFor_quantity){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = androidx.viewpager2.adapter.a_2.a(fm, fm);

			// Any earlier quantity dialog is removed so only one is shown, and the back stack
			// entry lets Back dismiss it. The dialog answers through onVolumeSelected.
			Fragment prev = getSupportFragmentManager().findFragmentByTag("DialogForQuantity");
			if (prev != null){
				ft.remove(prev);
			}

			ft.addToBackStack(null);

			AddPriceQuantityDialogFragment addRatingDialogFragment = new AddPriceQuantityDialogFragment();
			addRatingDialogFragment.show(ft, "DialogForQuantity");
		}
	}
	public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){

		@Override
		public final void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth){
			// Only the date fields are replaced, so the expiry keeps the current time of day.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.YEAR, year);
			expiresAt = c.getTime();
			updateAddEnabled(true);
			binding.expiration.setText(DateFormats.formatter.format(expiresAt));
		}
	};
	@Override
	public final Dialog onCreateDialog(int id){
		switch (id){
			case DATE_DIALOG_ID:
				// The picker opens on today's date.
				Calendar cal = Calendar.getInstance();
				return new DatePickerDialog(this, R.style.DatePickerDialogStyle, dateSetListener, cal.get(Calendar.YEAR), cal
						.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			default:
				break;
		}
		return null;
	}

	@Override
	public final void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only accepted results are handled; data is assumed non-null here.
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == 1){
				updateAddEnabled(true);
				if (data.hasExtra("localLocationId")){
					// The place is loaded by the returned id, but localLocationId takes the
					// place's getLocal_id value.
					long id = data.getLongExtra("localLocationId", 0L);
					com.soltator.databasemanager.vivinomodels.Place place = DatabaseHelper.getPlaceDao2().load(id);
					localLocationId = place.getLocal_id();
                    localLocationName = place.getName();
					binding.boughtAt.setText(localLocationName);
				}
			}else if (requestCode == 2){
				updateAddEnabled(true);
				String cc = data.getStringExtra("CurrencyCode");
				// Currency.getInstance throws for a null or unknown code rather than returning
				// null.
				Currency currency = Currency.getInstance(cc);
				if (currency != null){
					currencyCode = currency.getCurrencyCode();
					String countryIso2 = dataProvider.getValue();
					// If the chosen currency matches the currency of the country from
					// dataProvider.getValue, the stored currency preference is removed; otherwise
					// it is stored under "pref_key_currency". Exceptions here, such as a country
					// with no currency, are ignored and leave the preference unchanged.
					try{
						if (currency.equals(Currency.getInstance(new Locale("", countryIso2)))){
							dataProvider.remove();
						}else{
                            dataProvider.put("pref_key_currency", currency.getCurrencyCode());
						}
					}catch(Exception e){
					}
				}
				binding.currency.setText(TextUtils.isEmpty(currencyCode) == false ? currencyCode : getString(R.string.usd));
			}
		}
	}

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){
            // Closes without calling setResult.
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public final boolean onKeyDown(int keycode, KeyEvent event){
		// The Back key-down is consumed so the default handling never runs; the key-up below then
		// closes the screen.
		if (keycode == KeyEvent.KEYCODE_BACK){
            // do nothing
            return true;
        }
        return super.onKeyDown(keycode, event);
    }
	@Override
	public final boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
			case android.R.id.home:
				// The action bar Up button closes with RESULT_CANCELED and saves nothing.
				setResult(Activity.RESULT_CANCELED);
				finish();
				return true;
			case R.id.action_add:
                String title = item.getTitle().toString();
                // The item's current title picks the action: Add or Save stores the price, Skip
                // only reports price_skipped.
                if (getString(R.string.add).equalsIgnoreCase(title)
                || getString(R.string.save).equalsIgnoreCase(title)){
					int quantity;
					try{
						// An empty or non-numeric quantity becomes 0 instead of blocking the save.
						quantity = Integer.parseInt("" + binding.quantity.getText());
					}catch(NumberFormatException e){
						Log.e("AddPriceActivity", "quantity badly formated", e);
						quantity = 0;
					}

					String selectedCurrencyCode = binding.currency.getText().toString();
					binding.currency.setError(null);

					String priceStr = binding.price.getText().toString();
					binding.price.setError(null);

					String currency = binding.currency.getText().toString();

                    Volume Volume;
					// The tag holds the volume id, set from the loaded price, the default query or
					// the quantity dialog.
					if (binding.bottles.getTag() != null){
						Volume = DatabaseHelper.getVolumeDao2().load((Long)binding.bottles.getTag());
					}else{
						Volume = (Volume) LogHelpers.queryWithArgs(DatabaseHelper.getVolumeDao2().queryBuilder(), " ASC", new Property[]{com.soltator.databasemanager.vivinomodels.VolumeDao.Properties.Id}, 1);
					}
					// break leaves the switch and returns true, so the screen stays open with the
					// toast.
					if (Volume == null){
						CoreApplication.showToast(R.string.error);
						break;
					}
					Price price = null;
					// In provideData mode a fresh Price is always built, so the insert branch
					// below always takes the early return.
					if (userVintage != null && provideData == false){
						price = userVintage.getLocal_price();
					}
					if (price == null){
						price = new Price();
					}
					price.setBottle_quantity(quantity);
					price.setVolume(Volume);
					price.setCreated_at(new Date());
					price.setCurrency(Currency.getInstance(selectedCurrencyCode));
					Place place = null;
					if (localLocationId != null){
						place = DatabaseHelper.getPlaceDao2().load(localLocationId);
					}
					if (place != null){
						price.setLocal_location(place);
					}
					try{
						priceValue = Float.parseFloat(priceStr);
					}catch(Exception e){
						Log.e("AddPriceActivity", "Exception: ", e);
					}
					// The price must be positive and at most this bound; otherwise the price field
					// shows an error and nothing is stored.
					if (priceValue > 0 && priceValue <= 1.2365479E39){
						price.setAmount(priceValue);

						// "Required" is treated like an empty currency field.
						if (TextUtils.isEmpty(currency) || "Required".equalsIgnoreCase(currency)){
							binding.currency.setError(getString(R.string.please_select_currency));
							break;
						}
						price.setCurrency(Currency.getInstance(currency));

						if (binding.timeLimitedSwitch.isChecked()){
							price.setExpires_at(expiresAt);
						}else{
							price.setExpires_at(null);
						}

						price.setLocationId(localLocationId);

						// Recorded before a user vintage may be created below, so it reflects
						// whether one existed on entry.
						boolean wasNew = false;

						if (userVintage == null){
							wasNew = true;
						}

						// A new user vintage points to the given label scan, or to one created
						// from the vintage.
						if (userVintage == null && provideData == false){
							userVintage = new UserVintage();
							userVintage.setUser_id(CoreApplication.getCurrentUserId());

							if (labelScan != null){
								userVintage.setLocal_label_id(labelScan.getLocal_id());
							}else{
								LabelScan scan = LabelScanManager.createLabelScan(vintage);
								userVintage.setLocal_label_id(scan.getLocal_id());
							}

							if (vintage != null){
								userVintage.setVintage_id(vintage.getId());
								userVintage.setLocal_vintage(vintage);

								// The wishlist date is copied from an existing row of the same
								// user and vintage that has one.
								QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();

								builder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers
																				.getVintageById(vintage,UserVintageDao.Properties.Vintage_id),
										UserVintageDao.Properties.Wishlisted_at.isNotNull());
								if (builder.count() > 0){
									builder.limit(1);
									userVintage.setWishlisted_at(builder.unique().getWishlisted_at());
								}

								// The cellar count is copied from the same user's row for this
								// vintage with the highest nonzero count.
								builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
								builder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers
																				.getVintageById(vintage,UserVintageDao.Properties.Vintage_id),
										UserVintageDao.Properties.Cellar_count.notEq(0));
								UserVintage existingUserVintageWithCount = (UserVintage) LogHelpers.queryWithArgs(builder, " DESC", new Property[]{UserVintageDao.Properties.Cellar_count}, 1);
								if (existingUserVintageWithCount != null){
									userVintage.setCellar_count(existingUserVintageWithCount.getCellar_count());
								}
							}

							userVintage.setCreated_at(new Date());

							DatabaseHelper.getUserVintageDao2().insertOrReplace(userVintage);
						}

						// A Price with an id already exists in the database and is updated;
						// otherwise it is inserted, which assigns its id.
						if (price.getId() != null){
							price.update();
						}else{
							DatabaseHelper.getDaoSession().getPriceDao().insert(price);
							if (provideData){
								Intent intent = new Intent();
								intent.putExtra("price_id", price.getId());
								setResult(Activity.RESULT_OK, intent);
								finish();
								return true;
							}
							// Only a newly inserted price needs linking; an updated one is already
							// the user vintage's price.
							userVintage.setPrice_id(price.getId());
						}

						// A failed update is logged and reported to Crashlytics, and the save
						// still finishes.
						try{
							userVintage.update();
						}catch(Exception e){
							Log.e("AddPriceActivity", "Exception: " + e);
							FirebaseCrashlytics.getInstance().recordException(e);
						}

						// Posts the user vintage's local id on the default bus.
						EventBus.getDefault().post(new IdParamO(userVintage.getLocal_id()));

						// A new user vintage without a vintage id gets a LabelScanEditJob in the
						// background.
						if (wasNew && userVintage.getVintage_id() == null){
							LabelScanEditJob labelScanJob = new LabelScanEditJob(userVintage, wasNew, true);
                            jobManager.addJobInBackground(labelScanJob);
						}

						com.soltator.workers.AddPriceWorker.enqueue(this, userVintage);

                        // init reads this key first, so the next price defaults to this currency.
                        dataProvider.put("last saved currency", selectedCurrencyCode);

						Intent intent = new Intent();
						// The caller gets LOCAL_USER_VINTAGE_ID only when no user vintage existed
						// on entry; price_id is always returned.
						if (wasNew){
							intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
						}
						intent.putExtra("price_id", price.getId());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						binding.price.setError(getString(R.string.please_enter_valid_price));
					}
				}else if (getString(R.string.skip).equalsIgnoreCase(title)){
					Intent intent = new Intent();
					intent.putExtra("price_skipped", true);
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				}
				break;
			default:
                return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/**
	 * The delete button of a saved price: the price is unlinked from the user vintage and removed,
	 * the backend is sent the wine without a price, and the screen closes with RESULT_OK.
	 */
	public final void deletePrice(){
		if (userVintage == null){
			return;
		}
		Price price = userVintage.getLocal_price();
		// The link is cleared and saved before the price row is deleted, so the user vintage never
		// points at a removed row.
		userVintage.setPrice_id(null);
		userVintage.setLocal_price(null);
		userVintage.update();
		// Only a price with an id has a database row to delete.
		if (price != null && price.getId() != null){
			DatabaseHelper.getDaoSession().getPriceDao().delete(price);
		}
		EventBus.getDefault().post(new IdParamO(userVintage.getLocal_id()));
		AddPriceWorker.enqueue(this, userVintage);
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
	/**
	 * Before the menu exists the call is dropped, and addEnabled keeps its old value as well.
	 */
	public final void updateAddEnabled(boolean enable){
		if (addMenuItem != null){
            addMenuItem.setEnabled(enable);
            addEnabled = enable;
		}
	}
	public final void init(){
		if (getIntent() != null){
			if (getIntent().getExtras() != null){
				// Screen tracking fires only for the two named sources.
				fromSource = getIntent().getExtras().getString("from");
				if (fromSource != null){
					if ("AnalyzingActivity".equalsIgnoreCase(fromSource)){
						eventTracker.trackScreen("Android - Wine Page - Add Price");
					}else if ("DecimalReviewActivity".equalsIgnoreCase(fromSource)){
						eventTracker.trackScreen("Android - Wine Page - My Rating - Add price");
					}
				}
				if (getIntent().hasExtra("VINTAGE_ID")){
                    vintage = DatabaseHelper.getVintageDao2().load(getIntent().getLongExtra("VINTAGE_ID", 0L));
				}

				// Loads the user vintage by its local id; a missing row leaves it null.
				if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")){
					long userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
                    userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
				}

				// A label scan replaces any user vintage loaded above with the current user's user
				// vintage for that label, or null if there is none.
				if (getIntent().hasExtra("local_label_id")){
					long labelId = getIntent().getLongExtra("local_label_id", 0L);
                    labelScan = DatabaseHelper.getLabelScanDao2().load(labelId);
					if (labelScan != null){
						QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
						builder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(labelScan
																																								  .getLocal_id()));
                        userVintage = builder.unique();
					}
				}

				if (labelScan == null && userVintage == null && vintage == null){
                    throw new IllegalArgumentException("we need either a label, a vintage or a user vintage");
                }

				// Read only when the extra is present; otherwise provideData stays false.
				if (getIntent().hasExtra("provide_data")){
                    provideData = getIntent().getBooleanExtra("provide_data", false);
				}
			}
		}
		// Default currency order: the last saved currency, then the resolved currency, then USD.
		String savedCurrencyCode = dataProvider.get("last saved currency");
		Currency currency = CurrencyResolver.resolveCurrency();
        currencyCode = savedCurrencyCode != null ? savedCurrencyCode : currency != null ? currency.getCurrencyCode() : "USD";
	}
	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu){
		getMenuInflater().inflate(R.menu.add_price, menu);
        // Kept so updateAddEnabled and onPrepareOptionsMenu can change this item later.
        addMenuItem = menu.findItem(R.id.action_add);
		if (TextUtils.isEmpty(fromSource) == false && "ScannedAtActivity".equalsIgnoreCase(fromSource)){
			updateAddEnabled(true);
			addMenuItem.setTitle(getString(R.string.skip));
		}
		return true;
	}
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu){
		// addMenuItem is assumed set, since onCreateOptionsMenu runs before this. A loaded nonzero
		// amount turns Add into Save.
		if (amount != 0){
			addMenuItem.setTitle(R.string.save);
		}
		// Reapplies the stored enabled state after the menu is prepared.
		updateAddEnabled(addEnabled);
		return super.onPrepareOptionsMenu(menu);
	}
    @Override public final void onPause(){
        DateFormats.hideKeyboard(AddPriceActivity.this);
		super.onPause();
	}
    @Override
    public final void onResume(){
        super.onResume();
        // Refreshes the place label from localLocationName, which the loaded price or the place
        // picker may have set.
        if (TextUtils.isEmpty(localLocationName) == false){
            binding.boughtAt.setText(localLocationName);
        }else{
            binding.boughtAt.setText("");
        }

        // Moves the cursor to the end of a prefilled price.
        if (TextUtils.isEmpty(binding.price.getText().toString()) == false){
			binding.price.setSelection(binding.price.getText()
											 .toString()
											 .length());
		}
	}
    /**
     * Empty implementation; this screen does nothing with the response.
     */
    @Override public final void onWebResponse(JSONObject result, boolean isAdd){}
	@Override
	public final void onVolumeSelected(Volume volume, int quantity){
		updateAddEnabled(true);
		binding.bottles.setText(volume.getName());
		binding.bottles.setTag(volume.getId());
		binding.quantity.setText(String.valueOf(quantity));
	}
}
