/*
 * Full-screen card asking the user to accept or reject a vintage. onCreate reads IDs and an
 * optional card model from the extras, finishing if the extras or the vintage id are missing. It
 * sets staged enter and return window transitions, postpones the enter until the bottle or label
 * image loads, and hands the IDs to the two button listeners. Finally it requests fresh vintage
 * details, which VintageLoadCallback saves. The screen also closes on the up arrow or on an OK
 * result for request 9003.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.market.band.SuperCardAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.PicassoHelper;

import soltator.database.DatabaseHelper;

import network2.ApiClient;

import android.transition.ChangeBounds;

import app.elbevik.ui.NegativeSignalClickListener;
import app.elbevik.ui.SignalClickListener;

import model.VintageUtils;

public class SignalsActivity extends BaseActivity
{
    public static final int UNSET_CODE = 0;

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_signals );

        ImageView pictureView = findViewById( R.id.perfect_bottle );
        ImageView thumbnailView = findViewById( R.id.label_image );
        View acceptButton = findViewById( R.id.positive );
        View cancelButton = findViewById( R.id.negative );

        // The toolbar's up button shows a close icon and, in onOptionsItemSelected, finishes the
        // screen.
        Toolbar toolbar = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null )
        {
            actionBar.setDisplayHomeAsUpEnabled( true );
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp );
        }

        SuperCardAdapter.SuperCardItem card = null;

        // -1 marks an id missing from the extras; only vintageId is required, while the wine and
        // price ids pass through as -1 if absent.
        long vintageId = -1;
        long wineId = -1;
        long priceId = -1;
        String uuid = null;
        String bandType = null;

        Bundle extra = getIntent().getExtras();
        if ( extra == null )
        {
            supportFinishAfterTransition();
            return;
        } else
        {
            // The card is optional and may be null; later code checks it before use.
            card = (SuperCardAdapter.SuperCardItem) extra.getSerializable( "super_card_model" );
            vintageId = extra.getLong( "VINTAGE_ID", -1 );
            wineId = extra.getLong( "wine_id", -1 );
            priceId = extra.getLong( "price_id", -1 );
            uuid = extra.getString( "UUID", null );
            bandType = extra.getString( "BAND_TYPE", null );

            if ( vintageId == -1 )
            {
                supportFinishAfterTransition();
                return;
            }
        }

        // The local vintage is used only as a fallback source for bottle or label image URIs.
        Vintage vintage = DatabaseHelper.getVintageDao2().load( vintageId );

        TransitionSet enterTransitionSet = new TransitionSet();
        // A duration set on the TransitionSet is applied to each child, so every part runs 400 ms.
        // The circle starts at once, the negative button after 200 ms and the positive after 400
        // ms, so the full entrance ends at about 800 ms.
        enterTransitionSet.setDuration( 400 );

        ChangeBounds circleEnterTransition = new ChangeBounds();
        circleEnterTransition.addTarget( R.id.center_circle );
        circleEnterTransition.setInterpolator( new AnticipateOvershootInterpolator() );
        enterTransitionSet.addTransition( circleEnterTransition );

        ChangeBounds negativeEnterTransition = new ChangeBounds();
        negativeEnterTransition.addTarget( R.id.negative );
        negativeEnterTransition.setStartDelay( 200 );
        negativeEnterTransition.setInterpolator( new OvershootInterpolator() );
        enterTransitionSet.addTransition( negativeEnterTransition );

        ChangeBounds positiveEnterTransition = new ChangeBounds();
        positiveEnterTransition.addTarget( R.id.positive );
        positiveEnterTransition.setStartDelay( 400 );
        positiveEnterTransition.setInterpolator( new OvershootInterpolator() );
        enterTransitionSet.addTransition( positiveEnterTransition );

        Fade fade = new Fade();
        fade.addTarget( R.id.message );
        enterTransitionSet.addTransition( fade );

        getWindow().setEnterTransition( enterTransitionSet );

        /*
         * RETURN TRANSITIONS
         */

        TransitionSet returnTransitionSet = new TransitionSet();

        // The return set has no duration of its own. The circle accelerates back, the message
        // fades out, and both buttons explode away.
        ChangeBounds circleReturnTransition = new ChangeBounds();
        circleReturnTransition.addTarget( R.id.center_circle );
        circleReturnTransition.setInterpolator( new AccelerateInterpolator() );
        returnTransitionSet.addTransition( circleReturnTransition );

        Fade messageReturnTransition = new Fade( Fade.OUT );
        messageReturnTransition.addTarget( R.id.message );
        returnTransitionSet.addTransition( messageReturnTransition );

        Explode explode = new Explode();
        explode.addTarget( R.id.positive );
        explode.addTarget( R.id.negative );
        returnTransitionSet.addTransition( explode );

        getWindow().setReturnTransition( returnTransitionSet );

        // The enter transition stays postponed until something resumes it. Each image branch
        // resumes it from both the success and error callbacks and clears this flag. With no image
        // at all, the check below resumes it at once; without that check the screen would never
        // animate in.
        boolean deferTransition = true;
        supportPostponeEnterTransition();

        Uri imageUri;

        // The card's large bottle URI is preferred; if any link in that chain is null, the bottle
        // URI comes from the local vintage instead.
        if ( card == null ||
            card.vintage == null ||
            card.vintage.image == null ||
            card.vintage.image.variations == null ||
            card.vintage.image.variations.bottle_large == null)
            imageUri = VintageUtils.getBottleImageUri( vintage );
        else
            imageUri = card.vintage.image.variations.bottle_large;

        if ( imageUri != null )
        {
            RequestCreator request = Picasso.get().load( imageUri );
            request.noFade();
            request.fit();
            request.centerInside();
            request.into( pictureView, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    startPostponedEnterTransition();
                }

                @Override
                public void onError( Exception ex )
                {
                    startPostponedEnterTransition();
                }
            });

            deferTransition = false;
        } else if ( VintageUtils.getLabelImageUri( vintage ) != null )
        {
            pictureView.setVisibility( View.GONE );
            thumbnailView.setVisibility( View.VISIBLE );
            RequestCreator request = Picasso.get().load( VintageUtils.getLabelImageUri( vintage ) );
            request.error( R.drawable.thumbnail_placeholder );
            request.noFade();
            request.placeholder( R.drawable.thumbnail_placeholder );
            request.fit();
            request.centerCrop();
            request.transform( PicassoHelper.whiteBorderTransformation );
            request.into( thumbnailView, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    startPostponedEnterTransition();
                }

                @Override
                public void onError( Exception ex )
                {
                    startPostponedEnterTransition();
                }
            });

            deferTransition = false;
        }

        if ( deferTransition )
        {
            startPostponedEnterTransition();
        }

        // Both listeners receive the raw extras, so card may be null and the wine and price ids
        // may be -1.
        cancelButton.setOnClickListener( new NegativeSignalClickListener( this, card, vintageId, wineId, priceId, uuid, bandType ) );

        acceptButton.setOnClickListener( new SignalClickListener( this, bandType, card, priceId, wineId, uuid ) );

        ApiClient.getInstance().getClass();
        // Asks for the card's vintage id when the card has one, otherwise vintageId, and passes
        // the stored pref_key_state value. VintageLoadCallback handles the reply, so nothing here
        // waits on it.
        ApiClient.getApi().getVintageDetails( String.valueOf( card != null && card.vintage != null ? card.vintage.getId() : vintageId ), true, TopListInclude.reference, true, null, null, CoreApplication.instance.getPreferences().getString( "pref_key_state", null ) ).enqueue( new VintageLoadCallback() );
    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // An OK result for request 9003 closes this screen too; any other result goes to the
        // superclass.
        if (requestCode == 9003 && resultCode == RESULT_OK)
            supportFinishAfterTransition();
        else
            super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item )
    {
        // Home starts the finish with its return transition but still falls through to super and
        // returns its result.
        if ( item.getItemId() == android.R.id.home )
            supportFinishAfterTransition();
        return super.onOptionsItemSelected( item );
    }
}
