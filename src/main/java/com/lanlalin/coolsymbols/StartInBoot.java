/*
 * Persists the StartInBoot flag in the "profile" preferences file, which other classes also use
 * for their own keys.
 */
package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.SharedPreferences;

public class StartInBoot {
   Context context;

   public StartInBoot(Context c){
       this.context = c;
   }
    public void writeStartInBootState(boolean state){
        SharedPreferences setting = context.getSharedPreferences("profile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        if (state) {
            editor.putBoolean("StartInBoot", true);
        } else if (!state) {
            editor.putBoolean("StartInBoot", false);
        }
        editor.commit();
    }
   public boolean readStartInBootState(){
       SharedPreferences setting = context.getSharedPreferences("profile",
               Context.MODE_PRIVATE);
       // Defaults to true, so the boot behaviour is on until the flag is explicitly written false.
       boolean state = setting.getBoolean("StartInBoot", true);
       return state;
   }
}
