/*
 * Serves as a hub screen: the videos tile opens SkillActivity and the tips tile opens
 * TipsActivity, each with the "home" extra set to "premium", while the back image acts like the
 * system back press.
 */
package com.evrofen.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.evrofen.R

class PremiumActivity : AppCompatActivity() {
    lateinit var rlvideos : RelativeLayout
    lateinit var rltips : RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        rlvideos = findViewById(R.id.rlMain)
        rltips = findViewById(R.id.rlMaintips)
        rlvideos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // applicationContext only supplies the package for the Intent component; the
                // launch itself is made by this activity, so the new screen joins the current
                // task.
                startActivity(Intent(applicationContext,SkillActivity::class.java).putExtra("home","premium"))
            }

        })
        rltips.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(applicationContext,TipsActivity::class.java).putExtra("home","premium"))
            }

        })
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Goes through the standard back handling rather than finish(), so any registered
                // back behavior still runs.
                onBackPressed()
            }

        })
    }
}
