<?xml version="1.0" encoding="UTF-8"?>
<!--
	The built-in SWIFT schema, in the stand-in host's plain schema format.
	The first root is the generic one. Header, Basic, Application, User, Footer, Text Block and Body
	name the nodes that the node processors go by; the ids follow SwiftExternalSchemaDefaults.
-->
<schema name="SWIFT">
	<root id="Swift" name="SWIFT Generic"/>
	<root id="Service Messages_Application Message (ACK/NAK)" name="Application Message (ACK/NAK)"/>
	<root id="Service Messages_FIN Message (ACK/NAK)" name="FIN Message (ACK/NAK)"/>
	<root id="1:Customer Payments and Cheques_MT103" name="Single Customer Credit Transfer"/>

	<!-- The generic message: its body is precompiled text, or the fields as they come -->
	<definition id="Swift" name="SWIFT Generic">
		<assoc id="HeaderSwift" name="Header"/>
		<assoc name="Body">
			<assoc id="Precompiled Body"/>
			<assoc id="No Sequences"/>
			<assoc id="Nestable Sequences"/>
			<assoc id="Flat Sequences"/>
		</assoc>
		<assoc id="Footer" name="Footer" minOccurs="0"/>
	</definition>
	<definition id="Precompiled Body" name="Body">
		<assoc id="#String" name="data"/>
	</definition>
	<definition id="No Sequences" name="Body">
		<assoc id="#String" name="Text" metaType="String"/>
	</definition>
	<definition id="Nestable Sequences" name="Body">
		<assoc id="#String" name="Text" metaType="String"/>
		<assoc id="#String" name="Start of Block" metaType="16R"/>
		<assoc id="#String" name="End of Block" metaType="16S"/>
	</definition>
	<definition id="Flat Sequences" name="Body">
		<assoc id="#String" name="Text" metaType="String"/>
		<assoc id="#String" name="Sequence" metaType="15A"/>
	</definition>
	<definition id="HeaderSwift" name="Header">
		<assoc name="Basic">
			<assoc id="Defined Basic" minOccurs="0"/>
			<assoc id="Precompiled Basic" minOccurs="0"/>
		</assoc>
		<assoc name="Application">
			<assoc id="Swift Input Application" minOccurs="0"/>
			<assoc id="Swift Output Application" minOccurs="0"/>
			<assoc id="Precompiled Application" minOccurs="0"/>
		</assoc>
		<assoc id="User" name="User" minOccurs="0"/>
	</definition>
	<definition id="Swift Input Application" name="Application">
		<assoc id="#String" name="IO Identifier" value="I"/>
		<assoc id="#String" name="Message Type"/>
		<assoc id="#String" name="Receiver Address"/>
		<assoc id="#String" name="Message Priority"/>
		<assoc id="#String" name="Delivery Monitoring" minOccurs="0"/>
		<assoc id="#String" name="Obsolescence Period" minOccurs="0"/>
	</definition>
	<definition id="Swift Output Application" name="Application">
		<assoc id="#String" name="IO Identifier" value="O"/>
		<assoc id="#String" name="Message Type"/>
		<assoc id="#String" name="Input Time"/>
		<assoc id="#String" name="Message Input Reference"/>
		<assoc id="#String" name="Output Date"/>
		<assoc id="#String" name="Output Time"/>
		<assoc id="#String" name="Output Message Priority"/>
	</definition>

	<!-- The header blocks that every message type shares -->
	<definition id="Defined Basic" name="Basic">
		<assoc id="#String" name="Application Identifier"/>
		<assoc id="#String" name="Service Identifier"/>
		<assoc id="#String" name="Logical Terminal Identifier"/>
		<assoc id="#String" name="Session Number"/>
		<assoc id="#String" name="Sequence Number" minOccurs="0"/>
	</definition>
	<definition id="Precompiled Basic" name="Basic">
		<assoc id="#String" name="data"/>
	</definition>
	<definition id="Precompiled Application" name="Application">
		<assoc id="#String" name="data"/>
	</definition>
	<definition id="User" name="User">
		<assoc id="#String" name="Service Identifier" metaType="103" minOccurs="0"/>
		<assoc id="#String" name="Banking Priority" metaType="113" minOccurs="0"/>
		<assoc id="#String" name="Message User Reference" metaType="108" minOccurs="0"/>
		<assoc id="#String" name="Validation Flag" metaType="119" minOccurs="0"/>
		<assoc id="#String" name="Addressee Information" metaType="115" minOccurs="0"/>
		<assoc id="#String" metaType="String" minOccurs="0" maxOccurs="-1"/>
	</definition>
	<definition id="Footer" name="Footer">
		<assoc id="#String" name="Message Authentication Code" metaType="MAC" minOccurs="0"/>
		<assoc id="#String" name="Checksum" metaType="CHK"/>
		<assoc id="#String" name="Possible Duplicate Emission" metaType="PDE" minOccurs="0"/>
		<assoc id="#String" name="Possible Duplicate Message" metaType="PDM" minOccurs="0"/>
		<assoc id="#String" name="Delivered Late Message" metaType="DLM" minOccurs="0"/>
		<assoc id="#String" metaType="String" minOccurs="0" maxOccurs="-1"/>
	</definition>

	<!-- Service messages: the acknowledgements of a message, {tag:value} fields in block 4 -->
	<definition id="Service Messages_Application Message (ACK/NAK)" name="Application Message (ACK/NAK)">
		<assoc id="Basic Header" name="Basic Header"/>
		<assoc id="Application ACK Text Block" name="Text Block"/>
	</definition>
	<definition id="Service Messages_FIN Message (ACK/NAK)" name="FIN Message (ACK/NAK)">
		<assoc id="Basic Header" name="Basic Header"/>
		<assoc id="FIN ACK Text Block" name="Text Block"/>
	</definition>
	<definition id="Basic Header" name="Basic Header">
		<assoc id="#String" name="data"/>
	</definition>
	<definition id="Application ACK Text Block" name="Text Block">
		<assoc id="#String" name="Date and Time" metaType="177"/>
		<assoc id="#String" name="Accept or Reject" metaType="451"/>
		<assoc id="#String" name="Reason for Rejection" metaType="405" minOccurs="0"/>
		<assoc id="#String" metaType="String" minOccurs="0" maxOccurs="-1"/>
	</definition>
	<definition id="FIN ACK Text Block" name="Text Block">
		<assoc id="#String" name="Date and Time" metaType="177"/>
		<assoc id="#String" name="Accept or Reject" metaType="451"/>
		<assoc id="#String" name="Reason for Rejection" metaType="405" minOccurs="0"/>
		<assoc id="#String" name="Message User Reference" metaType="108"/>
		<assoc id="#String" metaType="String" minOccurs="0" maxOccurs="-1"/>
	</definition>

	<!-- MT103 -->
	<definition id="1:Customer Payments and Cheques_MT103" name="Single Customer Credit Transfer">
		<assoc id="HeaderMT103" name="Header"/>
		<assoc id="MT103 Body" name="Body"/>
		<assoc id="Footer" name="Footer" minOccurs="0"/>
	</definition>
	<definition id="HeaderMT103" name="Header">
		<assoc name="Basic">
			<assoc id="Defined Basic" minOccurs="0"/>
			<assoc id="Precompiled Basic" minOccurs="0"/>
		</assoc>
		<assoc name="Application">
			<assoc id="MT103 Input Application" minOccurs="0"/>
			<assoc id="MT103 Output Application" minOccurs="0"/>
			<assoc id="Precompiled Application" minOccurs="0"/>
		</assoc>
		<assoc id="User" name="User" minOccurs="0"/>
	</definition>
	<definition id="MT103 Input Application" name="Application">
		<assoc id="#String" name="IO Identifier" value="I"/>
		<assoc id="#String" name="Message Type" value="103"/>
		<assoc id="#String" name="Receiver Address"/>
		<assoc id="#String" name="Message Priority"/>
		<assoc id="#String" name="Delivery Monitoring" minOccurs="0"/>
		<assoc id="#String" name="Obsolescence Period" minOccurs="0"/>
	</definition>
	<definition id="MT103 Output Application" name="Application">
		<assoc id="#String" name="IO Identifier" value="O"/>
		<assoc id="#String" name="Message Type" value="103"/>
		<assoc id="#String" name="Input Time"/>
		<assoc id="#String" name="Message Input Reference"/>
		<assoc id="#String" name="Output Date"/>
		<assoc id="#String" name="Output Time"/>
		<assoc id="#String" name="Output Message Priority"/>
	</definition>
	<definition id="MT103 Body" name="Body">
		<assoc id="#String" name="Sender's Reference" metaType="20"/>
		<assoc id="#String" name="Time Indication" metaType="13C" minOccurs="0" maxOccurs="-1"/>
		<assoc id="#String" name="Bank Operation Code" metaType="23B"/>
		<assoc id="#String" name="Instruction Code" metaType="23E" minOccurs="0" maxOccurs="-1"/>
		<assoc id="#String" name="Transaction Type Code" metaType="26T" minOccurs="0"/>
		<assoc id="#String" name="Value Date/Currency/Interbank Settled Amount" metaType="32A"/>
		<assoc id="#String" name="Currency/Instructed Amount" metaType="33B" minOccurs="0"/>
		<assoc id="#String" name="Exchange Rate" metaType="36" minOccurs="0"/>
		<assoc name="Ordering Customer">
			<assoc id="#String" name="Ordering Customer" metaType="50A"/>
			<assoc id="#String" name="Ordering Customer" metaType="50F"/>
			<assoc id="#String" name="Ordering Customer" metaType="50K"/>
		</assoc>
		<assoc id="#String" name="Sending Institution" metaType="51A" minOccurs="0"/>
		<assoc name="Ordering Institution" minOccurs="0">
			<assoc id="#String" name="Ordering Institution" metaType="52A"/>
			<assoc id="#String" name="Ordering Institution" metaType="52D"/>
		</assoc>
		<assoc name="Sender's Correspondent" minOccurs="0">
			<assoc id="#String" name="Sender's Correspondent" metaType="53A"/>
			<assoc id="#String" name="Sender's Correspondent" metaType="53B"/>
			<assoc id="#String" name="Sender's Correspondent" metaType="53D"/>
		</assoc>
		<assoc name="Receiver's Correspondent" minOccurs="0">
			<assoc id="#String" name="Receiver's Correspondent" metaType="54A"/>
			<assoc id="#String" name="Receiver's Correspondent" metaType="54B"/>
			<assoc id="#String" name="Receiver's Correspondent" metaType="54D"/>
		</assoc>
		<assoc name="Third Reimbursement Institution" minOccurs="0">
			<assoc id="#String" name="Third Reimbursement Institution" metaType="55A"/>
			<assoc id="#String" name="Third Reimbursement Institution" metaType="55B"/>
			<assoc id="#String" name="Third Reimbursement Institution" metaType="55D"/>
		</assoc>
		<assoc name="Intermediary Institution" minOccurs="0">
			<assoc id="#String" name="Intermediary Institution" metaType="56A"/>
			<assoc id="#String" name="Intermediary Institution" metaType="56C"/>
			<assoc id="#String" name="Intermediary Institution" metaType="56D"/>
		</assoc>
		<assoc name="Account With Institution" minOccurs="0">
			<assoc id="#String" name="Account With Institution" metaType="57A"/>
			<assoc id="#String" name="Account With Institution" metaType="57B"/>
			<assoc id="#String" name="Account With Institution" metaType="57C"/>
			<assoc id="#String" name="Account With Institution" metaType="57D"/>
		</assoc>
		<assoc name="Beneficiary Customer">
			<assoc id="#String" name="Beneficiary Customer" metaType="59"/>
			<assoc id="#String" name="Beneficiary Customer" metaType="59A"/>
			<assoc id="#String" name="Beneficiary Customer" metaType="59F"/>
		</assoc>
		<assoc id="#String" name="Remittance Information" metaType="70" minOccurs="0"/>
		<assoc id="#String" name="Details of Charges" metaType="71A"/>
		<assoc id="#String" name="Sender's Charges" metaType="71F" minOccurs="0" maxOccurs="-1"/>
		<assoc id="#String" name="Receiver's Charges" metaType="71G" minOccurs="0"/>
		<assoc id="#String" name="Sender to Receiver Information" metaType="72" minOccurs="0"/>
		<assoc id="#String" name="Regulatory Reporting" metaType="77B" minOccurs="0"/>
		<assoc id="#String" name="Envelope Contents" metaType="77T" minOccurs="0"/>
	</definition>
</schema>
