package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.holders.IdParamS;
import callbacks.NoteCallback;
import app.ui2.DateFormats;
import app.ui2.UserVintageUtils;

import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.MyCellarNoteDialogFragment;
import com.soltator.workers.AddCellarRecordWorker;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteCellarRecordWorker;
import com.soltator.workers.EditCellarRecordWorker;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Records bottles put into the cellar ("from" add_wine) or drunk from it (drink_wine) for one
 * vintage ("VINTAGE_ID"), or corrects an earlier record ("history_cellar", its id). The user's
 * vintage ("LOCAL_USER_VINTAGE_ID") is made when there is none yet. The record is stored, the
 * cellar count follows it, and AddCellarRecordWorker sends it to the server (EditCellarRecordWorker
 * a correction, DeleteCellarRecordWorker a deleted record). The comment is written in the note
 * dialog (MyCellarNoteDialogFragment). The result carries the user vintage's local id and "reset",
 * so the caller reloads it.
 */
public class MyCellarTransactionsActivity extends BaseFragmentActivity implements NoteCallback {

    public long vintageId;
    public UserVintage userVintage;
    /** The record being corrected, or null for a new one. */
    public UserCellar historyCellar;
    public CellarHistoryType type;
    public int count = 1;

    public TextView countText;
    public TextView commentInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cellar_transactions_activity);

        Intent intent = getIntent();
        vintageId = intent.getLongExtra("VINTAGE_ID", 0L);
        if (intent.hasExtra("LOCAL_USER_VINTAGE_ID")) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(intent.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L));
        }
        type = "drink_wine".equals(intent.getStringExtra("from")) ? CellarHistoryType.consume : CellarHistoryType.add;
        if (intent.hasExtra("history_cellar")) {
            historyCellar = DatabaseHelper.getUserCellarDao().load(intent.getLongExtra("history_cellar", 0L));
            if (historyCellar != null) {
                type = historyCellar.getType();
                count = Math.max(1, historyCellar.getCount());
            }
        }

        ((TextView) findViewById(R.id.txtTransactionTitle)).setText(
                type == CellarHistoryType.consume ? R.string.cellar_transaction_drink : R.string.cellar_transaction_add);
        countText = findViewById(R.id.txtTransactionCount);
        commentInput = findViewById(R.id.edtTransactionComment);
        if (historyCellar != null && historyCellar.getComment() != null) {
            commentInput.setText(historyCellar.getComment());
        }
        commentInput.setOnClickListener(view -> {
            MyCellarNoteDialogFragment dialog = new MyCellarNoteDialogFragment();
            Bundle args = new Bundle();
            args.putString("arg_note", commentInput.getText().toString());
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "MyCellarNoteDialogFragment");
        });
        findViewById(R.id.btnTransactionMinus).setOnClickListener(view -> setCount(count - 1));
        findViewById(R.id.btnTransactionPlus).setOnClickListener(view -> setCount(count + 1));
        setCount(count);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void saveNote(String note) {
        commentInput.setText(note);
    }

    /** At least one bottle is recorded. */
    public final void setCount(int newCount) {
        count = Math.max(1, newCount);
        countText.setText(String.valueOf(count));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        if (historyCellar != null) {
            menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.delete);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            DateFormats.hideKeyboard(this);
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else if (id == R.id.action_done) {
            saveTransaction();
            return true;
        } else if (id == R.id.delete) {
            deleteTransaction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the record and moves the cellar count by it: up for bottles added, down for bottles
     * drunk. Drinking more bottles than the cellar holds is refused with a message. Correcting a
     * record first takes the old record's bottles back out of the count.
     */
    public final void saveTransaction() {
        if (userVintage == null) {
            if (vintageId == 0L) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            userVintage = UserVintageUtils.createForVintage(vintageId);
        }
        int cellarCount = Math.max(0, userVintage.getCellar_count());
        if (historyCellar != null) {
            cellarCount -= signedCount(historyCellar.getType(), historyCellar.getCount());
        }
        int newCount = cellarCount + signedCount(type, count);
        if (newCount < 0) {
            Intent error = new Intent();
            error.putExtra("error_message", getString(R.string.cellar_transaction_too_many, cellarCount));
            setResult(RESULT_CANCELED, error);
            finish();
            return;
        }

        String comment = commentInput.getText().toString().trim();
        UserCellar record = historyCellar != null ? historyCellar : new UserCellar();
        record.setLocal_cellar_id(userVintage.getVintage_id() != null ? userVintage.getVintage_id() : vintageId);
        record.setType(type);
        record.setCount(count);
        record.setComment(TextUtils.isEmpty(comment) ? null : comment);
        if (historyCellar == null) {
            record.setCreated_at(new Date());
            DatabaseHelper.getUserCellarDao().insert(record);
        } else {
            DatabaseHelper.getUserCellarDao().update(record);
        }

        userVintage.setCellar_count(newCount);
        userVintage.update();
        if (historyCellar == null) {
            AddCellarRecordWorker.enqueue(record, userVintage, true);
        } else {
            // A correction updates the server's record (EditCellarRecordWorker).
            Data edit = new Data.Builder()
                    .putByteArray("date", ConnectedWorker.serialize(record.getCreated_at()))
                    .putLong("local_user_vintage_id", userVintage.getLocal_id())
                    .putLong("vintage_id", record.getLocal_cellar_id())
                    .putLong("cellar_id", record.getId())
                    .putInt("count", count)
                    .putString("comment", record.getComment())
                    .build();
            ConnectedWorker.enqueue("queue_cellar", edit, EditCellarRecordWorker.class, ExistingWorkPolicy.APPEND);
        }

        Intent data = new Intent();
        data.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        data.putExtra("reset", true);
        setResult(RESULT_OK, data);
        DateFormats.hideKeyboard(this);
        finish();
    }

    /**
     * Deletes the record being corrected: its bottles leave the cellar count, and the server's
     * record is deleted (DeleteCellarRecordWorker).
     */
    public final void deleteTransaction() {
        DatabaseHelper.getUserCellarDao().delete(historyCellar);
        Intent data = new Intent();
        if (userVintage != null) {
            userVintage.setCellar_count(Math.max(0, userVintage.getCellar_count() - signedCount(historyCellar.getType(), historyCellar.getCount())));
            userVintage.update();
            data.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        }
        Data delete = new Data.Builder()
                .putLong("vintage id", historyCellar.getLocal_cellar_id())
                .putLong("server id", historyCellar.getId())
                .build();
        ConnectedWorker.enqueue("queue_cellar", delete, DeleteCellarRecordWorker.class, ExistingWorkPolicy.APPEND);
        data.putExtra("reset", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /** A record's bottles as they move the cellar count. */
    public static int signedCount(CellarHistoryType type, int count) {
        return type == CellarHistoryType.consume ? -count : count;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.steady_animation, R.anim.out_from_bottom);
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }
}
