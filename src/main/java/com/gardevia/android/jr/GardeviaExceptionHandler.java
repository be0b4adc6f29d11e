package com.gardevia.android.jr;

final class GardeviaExceptionHandler extends BaseExceptionHandler {
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		if (GardeviaBase.crashing) {
			return;
		}
		
		GardeviaBase.crashing = true;
		
		ex.printStackTrace();
		
		StringBuilder sb = new StringBuilder();
		sb.append("FATAL EXCEPTION:" + thread.getName() + "\n");
		sb.append(ex.toString()).append("\n");

		// only the first ten stack frames are reported
		StackTraceElement[] st = ex.getStackTrace();
		int len = (st.length <= 10) ? st.length : 10;

		for (int i = 0; i < len; i++) {
			sb.append("\t" + st[i] + "\n");
		}
		String error = sb.toString();

		if (error != null && error.length() > 0) {
			new GardeviaEventTask(1, "E", error, 1, false, false).run();
		}
		
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
		
		System.exit(-1);
	}
}
