/*
 * Hosts a screen whose content is the activity_rewards layout, set in onCreate; the companion's
 * openActivity launches it through an explicit intent built from the caller's context.
 */
package com.android.valnevio.browsersdk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.valnevio.browsersdk.R

class RewardsActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_rewards)
  }

  companion object {

    /**
     * Opens [RewardsActivity].
     *
     * @param context The context to use to launch [RewardsActivity]
     */
    fun openActivity(context: Context) {
      // The intent names this class directly, so no intent filter is needed to resolve it.
      val intent = Intent(context, RewardsActivity::class.java)
      context.startActivity(intent)
    }
  }
}
