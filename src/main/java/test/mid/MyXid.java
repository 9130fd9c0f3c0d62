package test.mid;

import javax.transaction.xa.Xid;

/** An XA transaction branch id: format, global transaction id and branch qualifier. */
public record MyXid(int formatId, byte[] gtrid, byte[] bqual) implements Xid {
	@Override
	public int getFormatId() {
		return formatId;
	}

	@Override
	public byte[] getGlobalTransactionId() {
		return gtrid;
	}

	@Override
	public byte[] getBranchQualifier() {
		return bqual;
	}
}
