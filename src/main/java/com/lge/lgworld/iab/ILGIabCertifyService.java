package com.lge.lgworld.iab;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of certification: checkCertify takes a package name and a listener that later
 * receives the result through verifyCertify.
 */
public interface ILGIabCertifyService extends IInterface {

	void checkCertify(String packageName, ILGIabCertifyResultListener listener) throws RemoteException;

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			ILGIabCertifyService {
		/**
		 * The client proxy and the service stub must agree on this string and on the transaction
		 * code.
		 */
		private static final String DESCRIPTOR = "com.lge.lgworld.iab.ILGIabCertifyService";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/** Cast an IBinder object into an com.lge.lgworld.iab.ILGIabCertifyService interface, generating a 
		 * proxy if needed.
		 */
		public static ILGIabCertifyService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ILGIabCertifyService))) {
				return ((ILGIabCertifyService) iin);
			}
			return new Proxy(obj);
		}

		/** Returns this local binder. */
		public IBinder asBinder() {
			return this;
		}
		
		/** Transaction code of checkCertify. */
		static final int TRANSACTION_checkCertify = IBinder.FIRST_CALL_TRANSACTION + 0;
		
		/** Dispatches incoming transactions to the interface methods. */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Interface descriptor query.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_checkCertify:
				data.enforceInterface(DESCRIPTOR);
				String _packageName = data.readString();
				// A null binder becomes a null listener; a binder from another process becomes a
				// Proxy.
				ILGIabCertifyResultListener _listener = ILGIabCertifyResultListener.Stub.asInterface(data.readStrongBinder());
				this.checkCertify(_packageName, _listener);
				// Unlike the listener call, this one is two-way, and the caller reads this marker
				// in readException.
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		/** Forwards calls to a remote binder. */
		private static class Proxy implements ILGIabCertifyService {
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
			public void checkCertify(String packageName, ILGIabCertifyResultListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					// A null listener is sent as a null binder, which asInterface turns back into
					// null on the service side.
					data.writeStrongBinder((listener != null ? listener.asBinder() : null));
					// Flags 0 make the call block until the service returns.
					mRemote.transact(Stub.TRANSACTION_checkCertify, data, reply, 0);
					// Rethrows on this side an exception the service wrote into the reply.
					reply.readException();
				} finally {
					// Parcels come from a pool, so both are returned even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
