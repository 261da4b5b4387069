/*
 * Written by hand in the shape that aidl generates from IAidlService.aidl (the service side only;
 * the proxy lives in the client app). The stub class keeps the name AidlStub that AIDLService uses.
 */
package com.weikan.wkyk;

/**
 * 本应用向客户端应用提供的投屏、设备连接和共享字段服务
 */
public interface IAidlService extends android.os.IInterface {

	/**
	 * Binder stub the service extends; onTransact unpacks each call from the parcel, invokes the
	 * matching abstract method, then writes a no-exception marker and any result into reply.
	 */
	public static abstract class AidlStub extends android.os.Binder implements com.weikan.wkyk.IAidlService {
		/**
		 * Interface token; enforceInterface rejects a call unless the client wrote this same
		 * string first.
		 */
		private static final java.lang.String DESCRIPTOR = "com.weikan.wkyk.IAidlService";

		public AidlStub() {
			// Registers this object so queryLocalInterface returns it directly to callers in the
			// same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers the descriptor query without enforcing the token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				// Wraps the incoming binder through UserConfig.Stub.asInterface before handing it
				// to registerCallback.
				this.registerCallback(com.weikan.wkyk.UserConfig.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				this.unregisterCallback();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_heartbeat: {
				data.enforceInterface(DESCRIPTOR);
				this.heartbeat();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_castVideo: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order the client wrote them: name, url, position,
				// webName, objId, logoUrl; changing the order breaks existing clients.
				boolean _result = this.castVideo(data.readString(), data.readString(), data.readInt(),
						data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				// The boolean result travels as int 1 or 0.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_recordHistory: {
				data.enforceInterface(DESCRIPTOR);
				this.recordHistory(data.readString(), data.readString(), data.readInt(),
						data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCurrentDeviceId: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.getCurrentDeviceId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_connectDevice: {
				data.enforceInterface(DESCRIPTOR);
				// force arrives as an int; any non-zero value means true.
				this.connectDevice(data.readString(), (0 != data.readInt()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_ensureDeviceConnected: {
				data.enforceInterface(DESCRIPTOR);
				// The flag arrives as an int; any non-zero value means true.
				this.ensureDeviceConnected((0 != data.readInt()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getVersionValue: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getVersionValue();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getSharedString: {
				data.enforceInterface(DESCRIPTOR);
				// One string in and one string out, possibly null.
				java.lang.String _result = this.getSharedString(data.readString());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_putSharedString: {
				data.enforceInterface(DESCRIPTOR);
				// Key is read first, then value.
				this.putSharedString(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_exitAndSetSession: {
				data.enforceInterface(DESCRIPTOR);
				this.exitAndSetSession(data.readString());
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus a fixed offset, and the client proxy must use
		 * the same numbers; inserting a method shifts every later code.
		 */
		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_heartbeat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_castVideo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_recordHistory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getCurrentDeviceId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_connectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_ensureDeviceConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getVersionValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getSharedString = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_putSharedString = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_exitAndSetSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
	}

	/**
	 * Receives the client's callback object unwrapped from the incoming binder.
	 */
	public void registerCallback(com.weikan.wkyk.UserConfig userConfig) throws android.os.RemoteException;

	public void unregisterCallback() throws android.os.RemoteException;

	public void heartbeat() throws android.os.RemoteException;

	/**
	 * The only method here that returns a boolean to the client.
	 */
	public boolean castVideo(java.lang.String name, java.lang.String url, int position, java.lang.String webName,
			java.lang.String objId, java.lang.String logoUrl) throws android.os.RemoteException;

	public void recordHistory(java.lang.String name, java.lang.String url, int position, java.lang.String webName,
			java.lang.String objId, java.lang.String logoUrl) throws android.os.RemoteException;

	public java.lang.String getCurrentDeviceId() throws android.os.RemoteException;

	public void connectDevice(java.lang.String deviceId, boolean force) throws android.os.RemoteException;

	public void ensureDeviceConnected(boolean flag) throws android.os.RemoteException;

	/**
	 * Returned to the client as a plain int.
	 */
	public int getVersionValue() throws android.os.RemoteException;

	public java.lang.String getSharedString(java.lang.String param) throws android.os.RemoteException;

	public void putSharedString(java.lang.String key, java.lang.String value) throws android.os.RemoteException;

	public void exitAndSetSession(java.lang.String sessionID) throws android.os.RemoteException;
}
