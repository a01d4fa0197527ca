package com.lge.lgworld.iab;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback handed to ILGIabCertifyService.checkCertify; its only method carries a result string
 * back to the caller.
 */
public interface ILGIabCertifyResultListener extends IInterface {

	void verifyCertify(String result) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			ILGIabCertifyResultListener {
		/**
		 * Both ends must use this exact descriptor, since enforceInterface rejects a transaction
		 * whose token differs.
		 */
		private static final String DESCRIPTOR = "com.lge.lgworld.iab.ILGIabCertifyResultListener";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/** Cast an IBinder object into an com.lge.lgworld.iab.ILGIabCertifyResultListener interface, generating a 
		 * proxy if needed.
		 */
		public static ILGIabCertifyResultListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder in the same process yields the local object, so calls skip parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ILGIabCertifyResultListener))) {
				return ((ILGIabCertifyResultListener) iin);
			}
			return new Proxy(obj);
		}

		/** Returns this local binder. */
		public IBinder asBinder() {
			return this;
		}
		
		/** Transaction code of verifyCertify. */
		static final int TRANSACTION_verifyCertify = IBinder.FIRST_CALL_TRANSACTION + 0;
		
		/** Dispatches incoming transactions to the interface methods. */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Interface descriptor query.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_verifyCertify:
				// Checks the token the proxy wrote with writeInterfaceToken before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				String _result = data.readString();

				// No reply is written, because the proxy sends this call one-way with a null reply
				// parcel.
				this.verifyCertify(_result);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		/** Forwards calls to a remote binder. */
		private static class Proxy implements ILGIabCertifyResultListener {
			// Remote object
			private IBinder mRemote;
			Proxy(IBinder remote) {
				mRemote = remote;
			}
			/** Returns the remote binder. */
			public IBinder asBinder() {
				return mRemote;
			}
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			/** One-way call; no reply is read. */
			public void verifyCertify(String result) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(result);
					// FLAG_ONEWAY returns without waiting, so an exception thrown by the remote
					// verifyCertify never reaches this caller.
					mRemote.transact(Stub.TRANSACTION_verifyCertify, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}
	}
}
