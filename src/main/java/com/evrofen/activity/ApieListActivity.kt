/*
 * Lists purchasable packages fetched from EvroFenWebService and runs the buy flow. A buy click
 * turns the chosen price and discount into an amount and runs VivaWalletPayment. On success it
 * launches the FetchApieSubmission contract, uploads the returned ApieSubmission as a multipart
 * request, then reloads the list. One loader Dialog is shared by every step: it is created in
 * onCreate and shown before each network call, and the callbacks dismiss it, so after a successful
 * upload loadApiePackages is what hides it. The user id and email come from Prefs, and the
 * "is_premium" flag controls the discount badge and the branch taken on buy.
 */
package com.evrofen.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.apielib.FetchApieSubmission
import com.example.apielib.model.ApiePackageInfo
import com.example.apielib.model.ApieSubmission
import com.example.vivawalletsample.OnPaymentCompletedListener
import com.example.vivawalletsample.VivaWalletPayment
import com.google.gson.GsonBuilder
import com.tormevex.osce.webservice.responsepojo.ApiePackageResp
import com.tormevex.osce.webservice.responsepojo.SubmitApieResp
import com.evrofen.R
import com.evrofen.adapter.ApieAdapter
import com.evrofen.adapter.OnApieItemInteractionListener
import com.evrofen.fragment.ApieFeedbackFragment
import com.evrofen.webservice.EvroFenWebService
import com.evrofen.webservice.RetrofitClientInstance
import com.pixplicity.easyprefs.library.Prefs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.Locale

class ApieListActivity : AppCompatActivity(), OnApieItemInteractionListener {
    /**
     * Must be created in onCreate before anything calls show or dismiss, since the network
     * callbacks and the payment flow all use it and an unset lateinit property throws.
     */
    lateinit var dialog: Dialog
    /**
     * Filled from the package response; the tutorial button does nothing while it is still empty.
     */
    var tutorialVideo: String=""

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started; a null result is ignored and nothing is uploaded.
     */
    val getApieSubmission =
        registerForActivityResult(FetchApieSubmission()) { _apieSubmission: ApieSubmission? ->
            Log.e("apie submission", GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(_apieSubmission))
            if (_apieSubmission != null) {
                // Shown here and kept up through the upload; on a reply, dismissal is left to
                // loadApiePackages.
                dialog.show()
                val webService= RetrofitClientInstance.createService(EvroFenWebService::class.java)
                // Text fields go as text/plain bodies and each stored file path becomes a
                // multipart part named after its form field, using the last path segment as file
                // name; an empty path, like a null package type, sends null in that slot instead.
                webService.submitApie(
                    Prefs.getString("UserId","").toRequestBody("text/plain".toMediaType()),
                    _apieSubmission.apiePackageId.toRequestBody("text/plain".toMediaType()),
                     _apieSubmission.apiePackageType?.toRequestBody("text/plain".toMediaType()),
                    if (_apieSubmission.stationAChart.isEmpty()) null else MultipartBody.Part.createFormData(
                        "stationAChart",
                        File(_apieSubmission.stationAChart).name,
                        (File(_apieSubmission.stationAChart)).asRequestBody("image/jpeg".toMediaType())
                    ),
                    if (_apieSubmission.stationPChart.isEmpty()) null else MultipartBody.Part.createFormData(
                        "stationPChart",
                        File(_apieSubmission.stationPChart).name,
                        (File(_apieSubmission.stationPChart)).asRequestBody("image/jpeg".toMediaType())
                    ),
                    if (_apieSubmission.stationIChart.isEmpty()) null else MultipartBody.Part.createFormData(
                        "stationIChart",
                        File(_apieSubmission.stationIChart).name,
                        (File(_apieSubmission.stationIChart)).asRequestBody("image/jpeg".toMediaType())
                    ),
                    if (_apieSubmission.drugRecording.isEmpty()) null else MultipartBody.Part.createFormData(
                        "drugRecording",
                        File(_apieSubmission.drugRecording).name,
                        (File(_apieSubmission.drugRecording)).asRequestBody("audio/mp3".toMediaType())
                    ),
                    if (_apieSubmission.videoRecording.isEmpty()) null else MultipartBody.Part.createFormData(
                        "videoRecording",
                        File(_apieSubmission.videoRecording).name,
                        (File(_apieSubmission.videoRecording)).asRequestBody("video/mp4".toMediaType())
                    )).enqueue(object : Callback<SubmitApieResp>{
                    // The body is null for non-2xx replies, so the message toast appears only for
                    // a parsed reply, but the list is reloaded either way.
                    override fun onResponse(call: Call<SubmitApieResp>, response: Response<SubmitApieResp>) {
                        val _response=response.body()
                        if(_response!=null){
                            Toast.makeText(this@ApieListActivity,_response.message,Toast.LENGTH_LONG).show()
                        }
                        loadApiePackages()

                    }

                    // A transport failure ends here: the loader is hidden and the throwable's
                    // message shown, with no reload.
                    override fun onFailure(call: Call<SubmitApieResp>, t: Throwable) {
                        dialog.dismiss()
                        Toast.makeText(this@ApieListActivity,t.message,Toast.LENGTH_LONG).show()
                    }

                })
            }

        }

    /**
     * Discount percentage handed to calculateDiscount when a package is bought; an empty value
     * makes that calculation fall back to "0".
     */
    var dis_per:String=""
    /**
     * Subtracts a percentage from a price given as strings and returns two decimals, e.g. price
     * "100" and discount "15" give 100 - 100*15/100 = "85.00"; any parse failure, including an
     * empty string, returns "0".
     */
    private fun calculateDiscount(price:String,discount:String):String{
        return try {
            String.format(Locale.US,"%.2f",(price.toDouble())-(price.toDouble()*discount.toDouble()/100))
        } catch (ex:Exception){
            "0"
        }
    }

    /**
     * Fetches the user's packages and builds a fresh adapter each time; the loader is hidden on
     * success, on error status and on failure alike.
     */
    fun loadApiePackages(){
        val webService=RetrofitClientInstance.createService(EvroFenWebService::class.java)
        webService.getApiePackages(Prefs.getString("UserId","")).enqueue(object : Callback<ApiePackageResp> {
            override fun onResponse(call: Call<ApiePackageResp>, response: Response<ApiePackageResp>) {
                dialog.dismiss()
                if(response.isSuccessful){
                    val _response=response.body()
                    if(_response!=null){
                        findViewById<RecyclerView>(R.id.rvApie).apply {
                            adapter=ApieAdapter(this@ApieListActivity,response.body()!!.primium_discount).apply {
                                // Each package is copied and set to the "standard" type with its
                                // standard price preselected, so these assignments change only the
                                // copies.
                                apiePackages = (_response.result.map{
                                    it.copy().apply {
                                        apiePackageType="standard"
                                        userSelectedPrice=this.standardPrice
                                        dis_per= response.body()!!.primium_discount
                                        Log.d("premiumdiscount", response.body()!!.primium_discount)
                                    }
                                })
                            }
                        }
                        // Only updated when a body arrives, so an earlier value survives error
                        // replies.
                        tutorialVideo=_response.tutorial_video
                    }
                }
            }

            override fun onFailure(call: Call<ApiePackageResp>, t: Throwable) {
                dialog.dismiss()
            }

        })
    }

    /**
     * Multiplies the discounted amount by 100, e.g. "85.00" becomes 8500.0, and passes it with the
     * stored email and tags to the payment flow; on success the package, with hostUrl set, is
     * launched into the submission contract.
     */
    override fun onApieItemBuyClicked(apieDetail: ApiePackageInfo) {
        val amount= calculateDiscount(apieDetail.userSelectedPrice,dis_per)
        Log.d("amount",amount)
        Log.e("apie info", GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(apieDetail))

        // "is_premium" defaults to true when never stored; both branches start the same payment
        // flow, and the other one also hides the loader right after starting it.
        if (Prefs.getBoolean("is_premium",true)) {
            VivaWalletPayment.initPaymentFlow(supportFragmentManager, amount.toDouble() * 100, Prefs.getString("Email",""),
                arrayListOf("Android","OSCE_Midwives",apieDetail.apiePackageType),dialog, object : OnPaymentCompletedListener {
                    override fun onPaymentSuccess() {
                        dialog.dismiss()
                        getApieSubmission.launch(apieDetail.apply { hostUrl="https://www.quizhost.example"})
                    }
                })

        } else {
            VivaWalletPayment.initPaymentFlow(supportFragmentManager, amount.toDouble() * 100, Prefs.getString("Email",""),
                arrayListOf("Android","OSCE_Midwives",apieDetail.apiePackageType),dialog, object : OnPaymentCompletedListener {
                    override fun onPaymentSuccess() {
                        dialog.dismiss()
                        getApieSubmission.launch(apieDetail.apply { hostUrl="https://www.quizhost.example"})
                    }
                })
            dialog.dismiss()
        }
    }



    /**
     * Only "done" and "pending" are handled; any other status does nothing.
     */
    override fun onApieItemFeedbackClicked(apieDetail: ApiePackageInfo) {
        when(apieDetail.feedbackStatus){
            "done"->{
                // Discounted prices for both tiers use the package's own discount and are computed
                // before the dialog opens, with the standard one preselected.
                apieDetail.standardDscPrice=calculateDiscount(apieDetail.standardPrice,apieDetail.discount)
                apieDetail.expressDscPrice=calculateDiscount(apieDetail.expressPrice,apieDetail.discount)
                apieDetail.userSelectedDscPrice=apieDetail.standardDscPrice
                ApieFeedbackFragment.newInstance(apieDetail).show(supportFragmentManager, "feedbackDialog")
            }
            "pending"->{
                Toast.makeText(this,"Feedback is pending",Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apie_list)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Same default-true flag as the buy flow, so the badge shows unless "is_premium" was
        // stored as false.
        if (Prefs.getBoolean("is_premium", true)) {
            var img_discount=findViewById<ImageView>(R.id.img_discount)
            img_discount.visibility=View.VISIBLE
        }
        // Untitled, transparent and non-cancelable, so the user cannot close it and every path
        // that shows it relies on a callback or onDestroy to hide it.
        dialog= Dialog(this,R.style.mytheme)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.loader)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
        }
        findViewById<ImageView>(R.id.imgTutorial).setOnClickListener{
            if(!tutorialVideo.isNullOrEmpty()){
                startActivity(Intent(this, VideoPlayActivity::class.java)
                    .putExtra("VideoId",tutorialVideo))
            }
        }
        // Shown before the first load; loadApiePackages hides it in both of its callbacks.
        dialog.show()
        
        loadApiePackages()


    }

    /**
     * Hides the loader before the window goes away so the dialog is not left attached to a
     * finished activity.
     */
    override fun onDestroy() {
        dialog.dismiss()
        super.onDestroy()
    }
}
