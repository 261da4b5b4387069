/*
 * Written by hand in the shape that aidl generates from UserConfig.aidl:
 * interface UserConfig { void notifyStatus(String status); void onSessionReady(); }
 */
package com.weikan.wkyk;

/**
 * 客户端注册的回调，本应用通过它通知客户端投屏状态和会话就绪
 */
public interface UserConfig extends android.os.IInterface {

	/**
	 * Server side of the interface: the constructor attaches this object under DESCRIPTOR, so
	 * asInterface called in the same process returns it directly, while calls from other processes
	 * arrive through onTransact and are passed to the abstract methods.
	 */
	public static abstract class Stub extends android.os.Binder implements com.weikan.wkyk.UserConfig {
		private static final java.lang.String DESCRIPTOR = "com.weikan.wkyk.UserConfig";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static com.weikan.wkyk.UserConfig asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface gives back a local object only when the binder lives in this
			// process and was attached with this same descriptor; in every other case the calls
			// are wrapped in a Proxy that marshals them through the binder.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.weikan.wkyk.UserConfig))) {
				return ((com.weikan.wkyk.UserConfig) iin);
			}
			return new com.weikan.wkyk.UserConfig.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// Codes that are not handled here fall through to Binder's own handling below.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_notifyStatus: {
				// Checks the interface token that Proxy writes first and throws SecurityException
				// if it differs, so a parcel meant for another interface is never read as this
				// call's arguments.
				data.enforceInterface(DESCRIPTOR);
				this.notifyStatus(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSessionReady: {
				data.enforceInterface(DESCRIPTOR);
				this.onSessionReady();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.weikan.wkyk.UserConfig {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void notifyStatus(java.lang.String status) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The write order, the token and then the string, must match the read order in
					// onTransact, or the remote side reads the wrong values.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(status);
					// Flags 0 make the call synchronous: it blocks until the remote onTransact
					// returns, and readException then rethrows an exception that the remote side
					// reported.
					mRemote.transact(Stub.TRANSACTION_notifyStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onSessionReady() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onSessionReady, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Proxy and onTransact must use the same numbers; each method's code is its offset from
		 * FIRST_CALL_TRANSACTION.
		 */
		static final int TRANSACTION_notifyStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onSessionReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	public void notifyStatus(java.lang.String status) throws android.os.RemoteException;

	public void onSessionReady() throws android.os.RemoteException;
}
