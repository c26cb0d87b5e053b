/*
 * Logs how the native heap's total, free and allocated sizes have changed since the previous call,
 * and logs Java allocation counts, all under the "Memory" tag. The constructor stores the new
 * object in the static instanceOf, and the static LogMemory and LogJavaMemory forward to it, so an
 * instance must exist before either is called. The three heap fields hold the last values seen, so
 * each call compares against them and then updates them.
 */
package selberel.android.hop;

import android.os.Debug;
import android.util.Log;

public class MemoryTracker {
	/**
	 * Starts at zero, so the first logMemory call reports each size as a change from zero.
	 */
	long nativeHeap = 0;
	long nativeHeapFree = 0;
	long nativeHeapAlloc = 0;
	long logNum = 0;
	long logCall = 0;
	final String RENDER_MEM_TAG = "Memory";
	final boolean LOG_MEMORY = true;
	public static MemoryTracker instanceOf;

	MemoryTracker() {
		instanceOf = this;
	}

	public static void LogMemory(String callFrom) {
		instanceOf.logMemory(callFrom);

	}

	public static void LogJavaMemory() {

		instanceOf.logJavaMemory();
	}

	public void logJavaMemory() {
		// Counting is stopped so both global counts are read as one snapshot, then restarted at
		// the end so later calls keep counting.
		Debug.stopAllocCounting();


		long allocs = Debug.getGlobalAllocCount();
		long size = Debug.getGlobalAllocSize();

		if(allocs != 0)
		Log.w(RENDER_MEM_TAG, "Java Allocs " + allocs + " For size " + size);

		Debug.startAllocCounting();
	}

	public void logMemory(String callFrom) {
		long tempnativeHeap = Debug.getNativeHeapSize();
		long tempnativeHeapFree = Debug.getNativeHeapFreeSize();
		long tempnativeHeapAlloc = Debug.getNativeHeapAllocatedSize();

		boolean didLog = false;
		// Counts every call, while logNum counts only calls that found a change, so the summary
		// line shows how many checks passed silently.
		logCall++;

		if (nativeHeap != tempnativeHeap) {
			didLog = true;
			// Divides by 1000, not 1024: going from 2,048,000 to 3,072,000 bytes logs "1024.0K To
			// 3072.0K".
			Log.w(RENDER_MEM_TAG, "Native Heap Changed " + ((tempnativeHeap - nativeHeap) / 1000d) + "K To "
					+ ((tempnativeHeap) / 1000d) + "K");
			nativeHeap = tempnativeHeap;
		}
		if (nativeHeapFree != tempnativeHeapFree) {
			didLog = true;
			Log.i(RENDER_MEM_TAG, "Native Free Heap Changed " + ((tempnativeHeapFree - nativeHeapFree) / 1000d)
					+ "K To " + ((tempnativeHeapFree) / 1000d) + "K");
			nativeHeapFree = tempnativeHeapFree;
		}

		if (nativeHeapAlloc != tempnativeHeapAlloc) {
			didLog = true;
			Log.i(RENDER_MEM_TAG, "Native Alloc Heap Changed "
					+ ((tempnativeHeapAlloc - nativeHeapAlloc) / 1000d) + "K To "
					+ ((tempnativeHeapAlloc) / 1000d) + "K");
			nativeHeapAlloc = tempnativeHeapAlloc;

		}

		if (didLog) {
			logNum++;
			Log.d(RENDER_MEM_TAG, "^Log Number: " + logNum + " Log Calls: " + logCall + " From : " + callFrom);

		}
	}
}
