/*
 * Bridges a CleanerService to a B4A app. initialize binds the service, and once it connects this
 * object registers as its listener. Scan and clean requests then go to the service, and its
 * callbacks come back as events named from the given prefix. Scan results are flattened into plain
 * arrays, and storage figures are recomputed on connect and after every clean. Requests made
 * before the connection completes are silently dropped.
 */
package anywheresoftware.b4a.cachecleaner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;

import anywheresoftware.b4a.BA;

import com.frozendevs.cache.cleaner.model.AppsListItem;
import com.frozendevs.cache.cleaner.model.CleanerService;

import java.util.ArrayList;
import java.util.List;

@BA.ShortName("CacheCleaner")
@BA.Version(1.0f)
public class CacheCleaner implements CleanerService.OnActionListener {
	BA ba;
	String event;
	CleanerService mCleanerService;
	private boolean isinitialized=false;
	private boolean bound=false;
	private long freemem;
	private long totalmem;
	private ArrayList<Object> scannedApps;
		
	public void initialize(String EventName,BA ba) {
		this.ba=ba;
		event=EventName;
			
		// Binding is asynchronous, so ScanCache and CleanCache do nothing until onServiceConnected
		// sets mCleanerService. A later initialize keeps the binding that is already there.
		if (!bound) bound=BA.applicationContext.bindService( new Intent(BA.applicationContext.getApplicationContext(),  CleanerService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
	}	
	
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // Registering as listener here is what routes the service callbacks below into raised
        // events.
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService = ((CleanerService.CleanerServiceBinder) service).getService();
            mCleanerService.setOnActionListener(CacheCleaner.this);         
            isinitialized=true;
            updateStorageUsage();
        }

        public void onServiceDisconnected(ComponentName name) {
            // The listener is cleared before the reference is dropped so the service stops calling
            // back into this object.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
            isinitialized=false;
        }
    };
    
    public void ScanCache() {    	if (mCleanerService==null) {return;}
		
		// A request that arrives while either job is running is ignored, not queued.
		if(!mCleanerService.isScanning() && !mCleanerService.isCleaning()) {
			
			mCleanerService.scanCache();			
		}
    }
	
	public void CleanCache() {		if (mCleanerService==null) {return;}
		
		// Cleaning also needs a positive cache size from the service, so a reported total of zero
		// makes this a no-op.
		if(!mCleanerService.isScanning() && !mCleanerService.isCleaning() && mCleanerService.getCacheSize()>0) {
			mCleanerService.cleanCache();			
		}
	}
	
    @BA.Hide
	@Override
	public void onScanStarted(Context context) {
		BA.Log("Scan Started");
		ba.raiseEvent(this, event + "_onscanstarted");		
	}
    @BA.Hide
	@Override
	public void onScanProgressUpdated(Context context, int current, int max) {
		ba.raiseEvent(this, event + "_onscanprogress" , current, max);		
	}
    
    @BA.Hide
	@Override
	public void onScanCompleted(Context context, List<AppsListItem> apps) {
    	// A fresh list for each scan keeps the list handed to an earlier event unchanged.
    	scannedApps=new ArrayList<Object>();
		for (int i=0;i<apps.size();i++) {
			
			AppsListItem item=apps.get(i);
			// Each app becomes an Object[] holding name, package, cache size and icon, so handlers
			// read the fields by index 0 to 3.
			scannedApps.add(new Object[] {item.getApplicationName(), item.getPackageName(), item.getCacheSize(),item.getApplicationIcon()});
		}
		ba.raiseEvent(this, event + "_onscancompleted", scannedApps);
	}
    @BA.Hide
	@Override
	public void onCleanStarted(Context context) {
		ba.raiseEvent(this, event + "_oncleanstarted");		
	}
	
    @BA.Hide
	@Override
	public void onCleanCompleted(Context context, long cacheSize) {
		ba.raiseEvent(this, event + "_oncleancompleted", cacheSize);				   
	    updateStorageUsage();
	}
	
	private void updateStorageUsage() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Casting to long before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes
        // is 4,096,000,000, which is past the int limit.
        totalmem = (long) fs.getBlockCount() * fs.getBlockSize();      
        long cache=0;    
        if (mCleanerService!=null) {        cache = mCleanerService.getCacheSize();        }
        long available = (long) fs.getAvailableBlocks() * fs.getBlockSize();
        // Total minus cache minus available; for example, 1000 MB total, 50 MB cache and 400 MB
        // available gives 550 MB.
        freemem = totalmem - cache - available;
    }
}
