package com.netease.nimlib.lucene.constants;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.util.BytesRef;

/** Converts index records to Lucene documents and back. */
final class Handler {

    private Handler() {
    }

    static Document toDocument(NIMIndexRecord rec) {
        Document doc = new Document();
        String sessionKey = rec.id == null ? "" : rec.id;
        doc.add(new StringField(LogTags.type, sessionKey, Field.Store.YES));
        doc.add(new SortedDocValuesField(LogTags.type, new BytesRef(sessionKey)));
        doc.add(new StringField(LogTags.session, Long.toString(rec.type), Field.Store.YES));
        doc.add(new StringField(LogTags.seq, Long.toString(rec.dataid), Field.Store.YES));
        doc.add(new LongField(LogTags.time, rec.time, Field.Store.YES));
        doc.add(new NumericDocValuesField(LogTags.time, rec.time));
        doc.add(new StoredField(LogTags.subtype, rec.subtype));
        doc.add(new TextField(LogTags.content, rec.content, Field.Store.YES));
        return doc;
    }

    static NIMIndexRecord toRecord(Document doc, ScoreDoc scoreDoc) {
        NIMIndexRecord rec = new NIMIndexRecord();
        rec.id = doc.get(LogTags.type);
        rec.type = parseLong(doc.get(LogTags.session));
        rec.dataid = parseLong(doc.get(LogTags.seq));
        IndexableField time = doc.getField(LogTags.time);
        rec.time = time == null || time.numericValue() == null ? 0 : time.numericValue().longValue();
        IndexableField subtype = doc.getField(LogTags.subtype);
        rec.subtype = subtype == null || subtype.numericValue() == null ? 0 : subtype.numericValue().intValue();
        rec.content = doc.get(LogTags.content);
        rec.count = 1;
        rec.score = scoreDoc == null ? 0 : scoreDoc.score;
        rec.doc = scoreDoc;
        return rec;
    }

    /** The newest record of a session with the number of hits in that session. */
    static NIMIndexRecord toGroupedRecord(Document doc, int totalHits) {
        NIMIndexRecord rec = toRecord(doc, null);
        rec.count = totalHits;
        return rec;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
